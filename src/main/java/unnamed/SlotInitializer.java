/*
 * Gives a ComponentHolder a new Buffer2 as its component when it has none, and leaves an existing
 * component in place.
 */
package unnamed;

final class SlotInitializer {

   static final void ensureContainer(Object holder) {
      if(((ComponentHolder)holder).component == null) {
         ((ComponentHolder)holder).component = new Buffer2();
      }

   }
}

/*
 * Sets target's inner link to a new ValueHolder wrapping target, stores component on it, and
 * returns target.
 */
package unnamed;

final class ComponentLinker {

   private static final ValueHolder createHolder(Object target) {
      return new ValueHolder(target);
   }

   static final Object link(Object target, Object component) {
      ((ByteBuffer2)target).inner = createHolder(target);
      ((ComponentHolder)target).component = component;
      return target;
   }
}

/*
 * A scene node that loads resources by passing its source object to ResourceBinder.bindFields and
 * returning that result.
 */
package unnamed;

final class ObjectPredicate extends SceneNode {

   private Object source;


   ObjectPredicate(Object source, Window window) {
      super(window);
      this.source = source;
   }

   @Override
   final boolean loadResources() throws LoadException {
      return ResourceBinder.bindFields(this.source);
   }
}

/*
 * Node for a doubly linked list; unlink splices it out and clears both links.
 */
package unnamed;

class BaseRange {
   BaseRange prev;
   BaseRange next;

   public BaseRange() {
   }

   final void unlink() {
      if(this.next != null) {
         this.next.prev = this.prev;
         this.prev.next = this.next;
         this.prev = null;
         this.next = null;
      }

   }
}

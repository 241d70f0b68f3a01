/*
 * Walks the entries of a bucketed table held in state. Its content array holds one head node per
 * bucket, and entries are chained through next. create attaches the iterator to a table and
 * rewinds it. nextEntry rewinds and returns the first entry, and advance returns each later entry,
 * or null at the end. The current node lives in head, the last returned entry in slots and the
 * scaled bucket index in buffer.
 */
package unnamed;

final class CursorIterator {
   final static BaseEvent nextEntry(Object o) {
      reset(o);
      return (BaseEvent)advance(o);
   }

   final static Object create(Object o, Object state) {
      if(((Chain)o).buffer == null ) {
         ((Chain)o).buffer = new Buffer2();
      }

      ((Pose)o).attached = createCursor(o);
      ((ComponentHolder)o).slots = null;
      ((ByteBuffer2)o).state = state;
      reset(o);
      return o;
   }

   // the bucket index is kept scaled by a constant multiplier
   final static Object advance(Object o) {
      // Coming back to the bucket's own array element means its chain is used up, so the scan
      // moves on to later buckets.
      if(((CacheFactory)o).head != ((BaseEvent[])((Model)((ByteBuffer2)o).state).content)[((Buffer2)((Chain)o).buffer).index * 1723969405 - 1]) {
         BaseEvent head = (BaseEvent)((CacheFactory)o).head;
         ((CacheFactory)o).head = head.next;
         ((ComponentHolder)o).slots = head;
         return head;
      } else {
         // The scan is bounded by the table's size; once every bucket has been tried, advance
         // returns null.
         while(((Buffer2)((Chain)o).buffer).index * 1723969405 < ((Descriptor)((Pose)((ByteBuffer2)o).state).attached).size * 1895245065) {
            // The stored index moves forward by the scaled step before the next bucket's first
            // node is read.
            BaseEvent head = ((BaseEvent[])((Model)((ByteBuffer2)o).state).content)[(((Buffer2)((Chain)o).buffer).index += 1996980693) * 1723969405 - 1].next;
            if(head != ((BaseEvent[])((Model)((ByteBuffer2)o).state).content)[((Buffer2)((Chain)o).buffer).index * 1723969405 - 1]) {
                ((CacheFactory)o).head = head.next;
                ((ComponentHolder)o).slots = head;
                return head;
            }
         }

         return null;
      }
   }

   private final static void reset(Object o) {
      ((CacheFactory)o).head = ((BaseEvent[])((Model)((ByteBuffer2)o).state).content)[0].next;
      ((Buffer2)((Chain)o).buffer).index = 1996980693;
      ((ComponentHolder)o).slots = null;
   }

   private final static TableIterator createCursor(Object o) {
      return new TableIterator(o);
   }
}

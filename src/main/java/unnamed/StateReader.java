/*
 * Fills an object from a stream in a fixed order. Three objects go into owner, head and anchor,
 * then an entry count is read. Unless the target's class is exactly Chain, an element count
 * follows. Arrays are then allocated, and for each entry and then each element a head and an
 * anchor are read into a new ByteBuffer2.
 */
package unnamed;

final class StateReader {
    final static void readState(Object target, Object stream) {
        ((CacheFactory)target).owner = StreamReader.readObject(stream);
        ((ByteBuffer2)target).head = StreamReader.readObject(stream);
        ((ComponentHolder)target).anchor = StreamReader.readObject(stream);
        int entryCount = StreamReader.readInt(stream);
        // For an exact Chain, reading stops after the entry count; no element count or pairs are
        // consumed.
        if (target == null || target.getClass() != Chain.class) {
            int elementCount = StreamReader.readInt(stream);
            ((Attribute)target).entries = entryCount == 0 ? null : new Object[entryCount];
            ((Chain)target).elements = elementCount == 0 ? null : new Object[elementCount];

            for(int i = 0; i < entryCount; ++i) {
                ((Object[])((Attribute)target).entries)[i] = new ByteBuffer2();
                Object entry = ((Object[])((Attribute)target).entries)[i];
                ((ByteBuffer2)entry).head = StreamReader.readObject(stream);
                ((ComponentHolder)entry).anchor = StreamReader.readObject(stream);
            }

            for(int i = 0; i < elementCount; ++i) {
                ((Object[])((Chain)target).elements)[i] = new ByteBuffer2();
                Object element = ((Object[])((Chain)target).elements)[i];
                ((ByteBuffer2)element).head = StreamReader.readObject(stream);
                ((ComponentHolder)element).anchor = StreamReader.readObject(stream);
            }

        }
    }
}

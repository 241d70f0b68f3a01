/*
 * Decodes a version-4 archive from a byte array into a name and three arrays of entries, all
 * during construction. parse wraps the bytes in a reader positioned at 0 and checks the version.
 * It then reads all three counts before any entry, so the entry groups follow in the same order as
 * their counts.
 */
package unnamed;

final class ArchiveReader {
    Object[] caches;
    Object[] secondDescriptors;
    Object[] firstDescriptors;
    String name;

    private final void parse(byte[] data) throws FailureException {
        ByteBuffer2 buffer = new ByteBuffer2();
        if (buffer.component == null) {
            buffer.component = new Buffer2();
        }
        buffer.data = data;
        ((Buffer2) buffer.component).value = 0;

        // A version other than 4 stops parsing with a FailureException carrying the found and
        // expected values, before any field is set.
        int version = BufferReader.readInt(buffer);
        if (4 != version) {
            throw new FailureException(version, 4);
        }
        this.name = BufferReader.readString(buffer);

        this.firstDescriptors = new Object[BufferReader.readInt(buffer)];
        this.secondDescriptors = new Object[BufferReader.readInt(buffer)];
        this.caches = new Object[BufferReader.readInt(buffer)];

        for (int i = 0; i < this.firstDescriptors.length; i++) {
            this.firstDescriptors[i] = StateCodec.initDefaults(new Slot());
            StateCodec.readState(this.firstDescriptors[i], buffer);
        }

        for (int i = 0; i < this.secondDescriptors.length; i++) {
            this.secondDescriptors[i] = StateCodec.initDefaults(new Slot());
            StateCodec.readState(this.secondDescriptors[i], buffer);
        }

        for (int i = 0; i < this.caches.length; i++) {
            this.caches[i] = new CacheFactory();
            StateReader.readState(this.caches[i], buffer);
        }
    }

    ArchiveReader(byte[] data) throws FailureException {
        parse(data);
    }
}

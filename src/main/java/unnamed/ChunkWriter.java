/*
 * Byte sink contract: write at an offset, and query position, free space and capacity.
 */
package unnamed;

interface ChunkWriter {

    void writeBytes(int offset, byte[] data, int length);

    long getOffset();

    int available();

    int capacity();
}

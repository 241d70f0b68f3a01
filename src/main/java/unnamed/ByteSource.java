/*
 * Source of bytes that reports how many bytes are available and its current position.
 */
package unnamed;

interface ByteSource {
	public int available();
	public long position();

	public void readInto(int fillCount, byte[] filler, int fillLen);

}

package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * check is not read. An IOException from seek reaches the caller.
 */
final class Pusher {
	// moves a buffered file's own file (Attribute.target) to position
	static final void push(byte check, long position, Object file) throws IOException {
		((RandomAccessFile) file).seek(position);
	}
}

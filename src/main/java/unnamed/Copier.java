package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The file must be a RandomAccessFile or the cast throws. The bytes go at the file's current
 * position, which then moves on by length.
 */
final class Copier {
	// writes length bytes of src from offset to a buffered file's own file (Attribute.target)
	static final void copy(Object file, int length, int offset, int check, byte[] src) throws IOException {
		((RandomAccessFile) file).write(src, offset, length);
	}
}

package unnamed;

import java.io.Closeable;
import java.io.IOException;

// Closes a stream that failed (VmOps.flushStream).
final class FileOps {
	/**
	 * The stream must be Closeable, or the cast throws ClassCastException before any close is
	 * tried.
	 */
	static void close(int check, Object stream) throws IOException {
		((Closeable) stream).close();
	}
}

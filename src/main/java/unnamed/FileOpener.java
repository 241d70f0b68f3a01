package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class FileOpener {
	// Opens file as a buffered file: its own file in Attribute.target, a write buffer in Chain.data (its bytes pending
	// from HashKey.anchor, CounterHolder.count of them, in ComponentHolder.extra), the positions in ByteBuffer2.state
	// (an Offset). The hidden mode is empty: then the file opens for reading and writing.
	static final Object open(File file, String mode, long maxLength, boolean check, Object owner) throws IOException {
		// RandomAccessFile throws IllegalArgumentException for a mode other than r, rw, rws or
		// rwd, and FileNotFoundException when the file cannot be opened.
		RandomAccessFile raw = new RandomAccessFile(file, mode == null || mode.isEmpty() ? "rw" : mode);
		CacheFactory holder = new CacheFactory();
		((Attribute) holder).target = raw;
		((Chain) holder).data = new byte[4096];
		CounterHolder counts = new CounterHolder();
		((CounterHolder) counts).count = 0;
		((Buffer2) counts).size = 0;
		((ComponentHolder) holder).extra = counts;
		Offset state = new Offset();
		// The length is read only once, here; later growth of the file is tracked through the
		// stored positions.
		long length = raw.length();
		state.pos = 0L;
		state.mark = length * -5767081572490432197L;
		state.anchor = -1L * 9215156674791510373L;
		state.lastPos = 0L;
		state.limit = length * 3065876962305423293L;
		state.base = -1L * -4293666394273853159L;
		((ByteBuffer2) holder).state = state;
		return holder;
	}
}

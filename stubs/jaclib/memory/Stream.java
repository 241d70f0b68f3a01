/*
 * Stand-in for jaclib.memory.Stream, a write cursor over a native memory block of the jaclib library (which can't be
 * had): here over a Java memory Buffer. a(..) writes big-endian, b(..) little-endian; a is true where the machine's
 * own order is big-endian.
 */
package jaclib.memory;

import java.nio.ByteOrder;
import jaclib.memory.heap.NativeHeap;

public class Stream {
	public static final boolean a = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

	private final byte[] memory;
	private final int start;
	private final int end;
	private int position;

	public Stream(Buffer buffer) {
		this(buffer, 0, buffer.a());
	}

	public Stream(Buffer buffer, int offset, int length) {
		long address = buffer.b() + offset;
		this.memory = NativeHeap.memoryAt(address);
		this.start = NativeHeap.offsetOf(address);
		this.end = this.start + length;
		this.position = this.start;
	}

	public static int floatToRawIntBits(float value) {
		return Float.floatToRawIntBits(value);
	}

	/** Moves the cursor to offset from the start. */
	public final void c(int offset) {
		this.position = this.start + offset;
	}

	/** Writes one byte. */
	public final void d(int value) {
		if (this.position >= this.end) {
			throw new IndexOutOfBoundsException();
		}
		this.memory[this.position++] = (byte) value;
	}

	public final void a(int value) {
		d(value >> 24);
		d(value >> 16);
		d(value >> 8);
		d(value);
	}

	public final void b(int value) {
		d(value);
		d(value >> 8);
		d(value >> 16);
		d(value >> 24);
	}

	public final void a(float value) {
		a(Float.floatToRawIntBits(value));
	}

	public final void b(float value) {
		b(Float.floatToRawIntBits(value));
	}

	/** Ends the writes (Java memory needs no flush). */
	public final void c() {
	}
}

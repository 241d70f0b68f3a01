/*
 * Static helpers used while interpreting operations. flushStream writes a reader's buffer out to a
 * stream and drops the stream after an I/O error. dispatchOp pops an index and executes the
 * matching pooled entry, and pushLength pops an index and pushes the length of the array it
 * resolves to. Each method bumps its own static counter and wraps any RuntimeException with a
 * context string built from the strings table, which the static initializer fills through
 * xorString, toCharsFixed and xorDecode.
 */
package unnamed;

import java.io.IOException;

final class VmOps {

	/**
	 * Each counter is incremented on entry to one method: callCount by pushLength, opCount by
	 * dispatchOp, flushCount by flushStream.
	 */
	static int callCount;

	static int opCount;

	private static final String[] strings = new String[5];

	/**
	 * Created once in the static initializer, before depth and pending are reset.
	 */
	static Object handler;

	static int flushCount;

	static int depth;

	static Object pending;

	private static String xorDecode(char[] cs) {
		// Each char is xored with one of five keys picked by its index mod 5, so index 7 uses the
		// third key; the result is interned.
		for (int i = 0, length = cs.length; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 112;
			}
			cs[i] ^= key;
		}
		return new String(cs).intern();
	}

	private static char[] toCharsFixed(String string) {
		char[] cs = string.toCharArray();
		// Only one-character arrays are changed; longer ones pass through as they are.
		if (cs.length == 1) cs[0] ^= 112;
		return cs;
	}

	static String xorString(String string) {

		String id = "";

		int len = string.length();
		char[] cs = new char[len];
		int idLen = id.length();

		// Each output char is the input char xored with the low 6 bits of the key char at the same
		// index mod the key length.
		for (int i = len - 1; i >= 0; i--) {
			int idIndex = i % idLen;
			char currentIdChar = id.charAt(idIndex);
			cs[i] = (char) (string.charAt(i) ^ (int) currentIdChar & 63);
		}
		return new String(cs);
	}

	static {
		strings[0] = xorDecode(toCharsFixed(xorString("")));

		strings[1] = xorDecode(toCharsFixed(xorString("")));
		strings[2] = xorDecode(toCharsFixed(xorString("")));

		strings[3] = xorDecode(toCharsFixed(xorString("")));
		strings[4] = xorDecode(toCharsFixed(xorString("")));

		handler = HandlerFactory.create(-89, 781, new DefaultHandler());
		depth = 0;
		pending = null;
	}

	static final void flushStream(Object ref, boolean flush, byte close) {
		try {
			flushCount++;
			// With no stream the call does nothing beyond counting itself.
			if (((ResourceRef) ref).stream == null) return;

			try {
				// Only a close value of 27 writes: the reader is rewound to 0, configured with
				// mode 2 when flushing or 3 otherwise, initialised, and its whole data array is
				// written.
				if (close == 27) {
					((ByteReader) ((Slot) ref).value).position = 0;
					((ByteReader) ((Slot) ref).value).configure(!flush ? 3 : 2, 1208207843);
					((ByteReader) ((Slot) ref).value).init(0L, close ^ 0xffffaad3);
					StreamWriter.write(-986394377, ((ByteReader) ((Slot) ref).value).data.length, 0, ((ByteReader) ((Slot) ref).value).data, ((ResourceRef) ref).stream);
				}
			} catch (IOException ie) {
				try {
					// Close failures are swallowed so the cleanup below still runs.
					FileOps.close(0, ((ResourceRef) ref).stream);
				} catch (Exception ignored) {}
				((CounterState) ((ComponentHolder) ref).component).counter = 963326418;
				((SizeInfo) ((ComponentHolder) ref).component).size -= 672014041;
				((ResourceRef) ref).stream = null;
				// Because stream was just cleared, later calls with this ref return at the null
				// check.
				return;
			}
		} catch (RuntimeException e) {
			// The context lists the arguments, with strings[1] or strings[0] marking whether ref
			// was null.
			throw ErrorWrap.wrap(e, strings[2] + ((ref != null) ? strings[1] : strings[0]) + ',' + flush + ',' + close + ')');
		}
	}

	final static void dispatchOp(int byteOperand, Object ref) {
		try {
		opCount++;
		// Operands up to 90 return without touching the stack.
		if (byteOperand <= 90) return;
		// pops the table index off the operand stack
		int tableIndex = ((int[]) ((NodeData) ref).intValues)[(((CounterHolder) ((Descriptor) ref).counters).position -= 56393841) * 2146386065];
		// The popped index selects the pooled object and, shifted, the Arg.entries element passed
		// with it.
		Interpreter.execute(ObjectPool.acquire(-128, tableIndex), -7, ref, Arg.entries[tableIndex >> -363100752]);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[3] + byteOperand + ',' + ((ref != null) ? strings[1] : strings[0]) + ')');
		}
	}

	final static void pushLength(Object valueRef, int byteOperand) {
		try {

			callCount++;
			int tableIndex = ((int[]) ((NodeData) valueRef).intValues)[(((CounterHolder) ((Descriptor) valueRef).counters).position -= 56393841) * 2146386065];

			// The division throws ArithmeticException when (byteOperand - 40) / 63 is 0, which
			// covers byteOperand from -22 to 102, and the catch below wraps it.
			int guard = 63 % ((byteOperand - 40) / 63);

			Object resolved = Resolver.resolve(17866, tableIndex, TypeTable.DEFAULT);
			// Pushes the resolved array's length, or 0 when the slot holds no value.
			if (((Slot) resolved).value != null) {
				((int[]) ((NodeData) valueRef).intValues)[-1 + (((CounterHolder) ((Descriptor) valueRef).counters).position += 56393841) * 2146386065] = ((int[]) ((Slot) resolved).value).length;
			} else {
				((int[]) ((NodeData) valueRef).intValues)[(((CounterHolder) ((Descriptor) valueRef).counters).position += 56393841) * 2146386065 - 1] = 0;
			}

		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[4]
					+ ((valueRef != null) ? strings[1] : strings[0])
					+ ',' + byteOperand + ')');
		}
	}

}

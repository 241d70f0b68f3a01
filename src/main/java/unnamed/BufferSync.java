/*
 * Flushes a buffered file's pending write: it seeks only when needed, copies the bytes, then
 * updates the tracked position and the file's known length.
 */
package unnamed;

import java.io.IOException;

final class BufferSync {
	// writes a buffered file's pending bytes (Chain.data, from HashKey.anchor, CounterHolder.count of them) to its file
	static final void refreshHolder(Object holder, int check) throws IOException {
		Object state = ((ByteBuffer2) holder).state;
		long anchor = ((HashKey) state).anchor * -8552841583039334291L;
		// An anchor of -1 marks that no bytes are pending, so nothing is written.
		if (anchor == -1L) {
			return;
		}
		int count = ((CounterHolder) ((ComponentHolder) holder).extra).count * 1208412023;
		// Seeks the file only when the last position differs from where the pending bytes start.
		if (((RefTracker) state).lastPos * -501440859272758957L != anchor) {
			Pusher.push((byte) 0, anchor, ((Attribute) holder).target);
			((RefTracker) state).lastPos = anchor * 6690159639358239451L;
		}
		Copier.copy(((Attribute) holder).target, count, 0, 0, (byte[]) ((Chain) holder).data);
		((RefTracker) state).lastPos += 6690159639358239451L * count;
		// A write that ends beyond the known length raises that length to the new end.
		if (((RefTracker) state).lastPos * -501440859272758957L > ((Bounds) state).limit * -1325534804546765931L) {
			((Bounds) state).limit = -98183253518276793L * ((RefTracker) state).lastPos;
		}
		((HashKey) state).anchor = -1L * 9215156674791510373L;
		((CounterHolder) ((ComponentHolder) holder).extra).count = 0;
	}
}

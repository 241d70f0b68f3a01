/*
 * Splits audio blocks at scheduled event positions and passes each piece to a list of listener
 * nodes. The events list is ordered by index, nextEventTime holds the first entry's index (-1 when
 * empty) and pendingSamples counts samples passed since the last rebase. When a block reaches
 * nextEventTime, fillBlock or skip forwards the part before it and advanceEvents rebases all
 * indices. The due event's computeIndex then either reinserts it through insertSorted or retires
 * it.
 */
package unnamed;

final class AudioFilterChain extends AudioNode {
	private Object listeners;
	private Object events;
	private int nextEventTime;
	private int pendingSamples;

	/**
	 * The scan passes each entry whose index is at most the event's, so with indices 10, 20, 30 an
	 * event at 20 lands before 30 and after the existing 20; entries before anchor are not
	 * compared.
	 */
	private final void insertSorted(BaseEvent anchor, AbstractSlot event) {
		BaseEvent pos;
		for (pos = anchor; pos != ((ByteBuffer2) this.events).head
				&& ((AbstractSlot) pos).index <= event.index; pos = pos.next)
			;
		NodeListAlt.linkBefore(event, pos);
		BaseEvent head = (BaseEvent) ((ByteBuffer2) this.events).head;
		BaseEvent first = head.next;
		this.nextEventTime = ((AbstractSlot) first).index;
	}

	final synchronized void addListener(AudioNode listener) {
		NodeListAlt.linkBeforeHead(this.listeners, listener);
	}

	private final void notifyListeners(int[] buffer, int offset, int length) {
		AudioNode listener = (AudioNode) NodeListAlt.peekPrev(this.listeners);
		while (listener != null) {
			listener.writeBlock(buffer, offset, length);
			listener = (AudioNode) NodeListAlt.popHead(this.listeners);
		}
	}

	@Override
	final synchronized void fillBlock(int[] buffer, int offset, int length) {
		do {
			if (this.nextEventTime < 0) {
				this.notifyListeners(buffer, offset, length);
				return;
			}
			// Strict less-than: a block ending exactly on the event takes the split path with
			// bytesUntilEvent equal to length, so the event still fires and the loop ends at 0.
			if (this.pendingSamples + length < this.nextEventTime) {
				this.pendingSamples += length;
				this.notifyListeners(buffer, offset, length);
				return;
			}
			// Example: nextEventTime 100, pendingSamples 80, length 50 sends 20 samples and leaves
			// 30 at offset+20, with pendingSamples at 100 until advanceEvents zeroes it.
			int bytesUntilEvent = this.nextEventTime - this.pendingSamples;
			this.notifyListeners(buffer, offset, bytesUntilEvent);
			offset += bytesUntilEvent;
			length -= bytesUntilEvent;
			this.pendingSamples += bytesUntilEvent;
			this.advanceEvents();
			AbstractSlot event = (AbstractSlot) NodeListAlt.peekPrev(this.events);
			synchronized (event) {
				// A negative result retires the event; otherwise it is reinserted at the new
				// index, counted from the current position.
				int newTime = event.computeIndex(this);
				if (newTime < 0) {
					event.index = 0;
					this.retireEvent(event);
				} else {
					event.index = newTime;
					this.insertSorted(event.next, event);
				}
			}
		} while (length != 0);
	}

	/**
	 * Once only the head sentinel remains, nextEventTime becomes -1, so fillBlock and skip pass
	 * whole blocks straight to listeners.
	 */
	private final void retireEvent(AbstractSlot event) {
		event.unlink();
		event.reset();
		BaseEvent head = (BaseEvent) ((ByteBuffer2) events).head;
		BaseEvent firstNode = head.next;
		if (firstNode == ((ByteBuffer2) events).head) {
			this.nextEventTime = -1;
		} else {
			head = (BaseEvent) ((ByteBuffer2) events).head;
			firstNode = head.next;
			this.nextEventTime = ((AbstractSlot) firstNode).index;
		}
	}

	private final void notifySkip(int n) {
		AudioNode listener = (AudioNode) NodeListAlt.peekPrev(this.listeners);
		while (listener != null) {
			listener.skip(n);
			listener = (AudioNode) NodeListAlt.popHead(this.listeners);
		}
	}

	@Override
	final int available() {
		return 0;
	}

	@Override
	final synchronized void skip(int n) {
		while (true) {
			if (this.nextEventTime < 0) {
				this.notifySkip(n);
				return;
			}
			// Same splitting as fillBlock, but listeners skip; n is tested only after the due
			// event is handled, so an event at the exact end still fires.
			if (this.pendingSamples + n < this.nextEventTime) {
				this.pendingSamples += n;
				this.notifySkip(n);
				return;
			}
			int bytesUntilEvent = this.nextEventTime - this.pendingSamples;
			this.notifySkip(bytesUntilEvent);
			n -= bytesUntilEvent;
			this.pendingSamples += bytesUntilEvent;
			this.advanceEvents();
			AbstractSlot event = (AbstractSlot) NodeListAlt.peekPrev(this.events);
			synchronized (event) {
				int newTime = event.computeIndex(this);
				if (newTime < 0) {
					event.index = 0;
					this.retireEvent(event);
				} else {
					event.index = newTime;
					this.insertSorted(event.next, event);
				}
			}
			if (n == 0) {
				return;
			}
		}
	}

	final synchronized void removeListener(AudioNode listener) {
		listener.unlink();
	}

	@Override
	final AudioNode rewind() {
		return (AudioNode) NodeListAlt.peekPrev(this.listeners);
	}

	private final void advanceEvents() {
		// Each visited event index and nextEventTime lose pendingSamples, making them relative to
		// now; an event at 150 becomes 50 after 100 samples.
		if (this.pendingSamples > 0) {
			AbstractSlot event = (AbstractSlot) NodeListAlt.peekPrev(this.events);
			while (true) {
				if (event == null) {
					this.nextEventTime -= this.pendingSamples;
					this.pendingSamples = 0;
					return;
				}
				event.index = event.index - this.pendingSamples;
				event = (AbstractSlot) NodeListAlt.popHead(this.events);
			}
		}
	}

	@Override
	final AudioNode duplicate() {
		return (AudioNode) NodeListAlt.popHead(this.listeners);
	}

	public AudioFilterChain() {
		this.listeners = NodeListAlt.initHead(new ByteBuffer2());
		this.events = NodeListAlt.initHead(new ByteBuffer2());
		this.nextEventTime = -1;
		this.pendingSamples = 0;
	}
}

package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

// Keyboard and focus listener of an input holder: a key pressed or released is looked up in KeyMap.table, its
// down-flag set or cleared, and a record of it queued on the holder's pending list (ByteBuffer2.nodeList).
class InputListener implements KeyListener, FocusListener {
	final Object holder;

	InputListener(Object holder) {
		this.holder = holder;
	}

	public final void keyPressed(KeyEvent event) {
		queue(event, true);
	}

	public final void keyReleased(KeyEvent event) {
		queue(event, false);
	}

	public final void keyTyped(KeyEvent event) {
		// Typed events are consumed and never queued; only presses and releases reach queue.
		event.consume();
	}

	public final void focusGained(FocusEvent event) {
	}

	public final void focusLost(FocusEvent event) {
		synchronized (holder) {
			// Losing focus clears every down-flag, because releases that happen while unfocused
			// are not delivered.
			java.util.Arrays.fill(((KeyStateHolder) holder).flags, false);
		}
	}

	private void queue(KeyEvent event, boolean pressed) {
		int key = event.getKeyCode();
		// Key codes outside the table, such as negative ones or those above 520, become -1 and are
		// dropped.
		int code = key >= 0 && key < KeyMap.table.length ? KeyMap.table[key] : -1;
		if (code < 0)
			return;
		// The flag and the queue change under the holder's lock, the same lock focusLost takes.
		synchronized (holder) {
			((KeyStateHolder) holder).flags[code] = pressed;
			KeyRecord record = new KeyRecord();
			record.code = code;
			record.ch = event.getKeyChar();
			record.pressed = pressed;
			record.timestamp = event.getWhen();
			NodeList.insertNode(((ByteBuffer2) holder).nodeList, record);
		}
		// Unmapped keys return early above and are left unconsumed.
		event.consume();
	}

	static final class KeyRecord extends BaseEvent {
		int code;
		char ch;
		boolean pressed;
	}
}

/*
 * Launches the client applet and checks three things: how AWT key events reach its input holder,
 * that the listed holder classes initialise, and how browser calls reach the JSObject page.
 * KeyEvents dispatched to the applet become records in a queue whose code comes from a table, and
 * they set and clear per-code flags. Losing focus clears the flags. Each launched applet is closed
 * in finally by a window-closing event on its frame, after which GameShell.applet is null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import netscape.javascript.JSObject;
import org.junit.jupiter.api.Test;

class StartTest {

	/**
	 * The queue is a ring with a sentinel anchor. An anchor pointing to itself means empty, which
	 * returns null.
	 */
	private static BaseEvent first(Object list) {
		BaseEvent anchor = (BaseEvent) ((ComponentHolder) list).anchor;
		return anchor.next == anchor ? null : anchor.next;
	}

	private static void close(client applet) {
		applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	void aKeyPressedOnTheFramesComponentLandsInTheKeyQueueWithTheTablesCode() {
		client applet = client.launch();
		try {
			Object holder = applet.input;
			assertSame(holder, KeyRegistry.active);
			Object queue = ((ByteBuffer2) holder).nodeList;
			applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 1L, 0, KeyEvent.VK_PERIOD, '.'));
			InputListener.KeyRecord pressed = (InputListener.KeyRecord) first(queue);
			// VK_PERIOD maps to code 72. The press sets flags[72], and the release clears it and
			// queues a second record after the first, with pressed false.
			assertEquals(72, pressed.code);
			assertEquals('.', pressed.ch);
			assertTrue(pressed.pressed);
			assertTrue(((KeyStateHolder) holder).flags[72]);
			applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_RELEASED, 2L, 0, KeyEvent.VK_PERIOD, '.'));
			assertFalse(((KeyStateHolder) holder).flags[72]);
			assertFalse(((InputListener.KeyRecord) pressed.next).pressed);
		} finally {
			close(applet);
		}
	}

	@Test
	void keysWithoutACodeStayOutOfTheQueueAndLosingFocusLetsKeysGo() {
		client applet = client.launch();
		try {
			Object holder = applet.input;
			// VK_F24 has no code in the table, so neither a record nor a flag results.
			applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 1L, 0, KeyEvent.VK_F24, KeyEvent.CHAR_UNDEFINED));
			assertNull(first(((ByteBuffer2) holder).nodeList));
			applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 2L, 0, KeyEvent.VK_NUMBER_SIGN, '#'));
			assertTrue(((KeyStateHolder) holder).flags[59]);
			// Every registered focus listener gets focusLost, which must release the held '#' key,
			// code 59.
			for (FocusListener listener : applet.getFocusListeners())
				listener.focusLost(new FocusEvent(applet, FocusEvent.FOCUS_LOST));
			assertFalse(((KeyStateHolder) holder).flags[59]);
		} finally {
			close(applet);
		}
	}

	@Test
	void theStartsHoldersLoadWithTheirHiddenStringsLeftEmpty() {
		for (String name : new String[] { "ColorPalette", "ConfigHolder", "ConfigHolder2", "GlobalState", "GlobalState2",
				"DefaultHolder", "SharedObjects", "LabelHolder", "PoolRegistry", "ResourceTable", "GameInvoker", "InputBinder" })
			assertDoesNotThrow(() -> Class.forName("unnamed." + name), name);
	}

	@Test
	void aBrowserCallFromTheStartsAppletReachesThePageWithItsNameAndArguments() throws Throwable {
		client applet = client.launch();
		try {
			Object function = new ComponentHolder();
			Buffer2 name = new Buffer2();
			name.id = 7 * -487184087;
			((ComponentHolder) function).inner = name;
			Object[] args = { "a", 1 };
			FlagHandler.flag = true;
			assertNull(GameInvoker.invokeMethod(function, args, 5));
			JSObject window = JSObject.getWindow(applet);
			// The page sees the method named by the name's id, 7, and the very argument array
			// passed in; the call returns null and clears FlagHandler.flag.
			assertEquals("7", window.lastMethod);
			assertSame(args, window.lastArgs);
			assertFalse(FlagHandler.flag);
		} finally {
			close(applet);
		}
		assertNull(GameShell.applet);
	}

	@Test
	void theBridgeCallsThePageOnlyPastItsGuard() throws Throwable {
		JSObject window = JSObject.getWindow(null);
		// Neither guarded call reaches the page: byte 3 in the first, and true in the second. So
		// lastMethod stays null.
		assertNull(JsBridge.callWindowMethod((byte) 3, new Object[0], null, "f"));
		assertNull(JsBridge.callWindowMethodNoArgs(null, "g", true));
		assertNull(window.lastMethod);
		// With false the call goes through, naming "g" and passing null as its arguments.
		JsBridge.callWindowMethodNoArgs(null, "g", false);
		assertEquals("g", window.lastMethod);
		assertNull(window.lastArgs);
	}
}

package unnamed;

import java.applet.Applet;

// The applet the program runs in (set by the start, client.init), whose page GameInvoker calls.
final class GameShell {
	/**
	 * null until the start sets it, so page calls need it set first.
	 */
	static Applet applet;
}

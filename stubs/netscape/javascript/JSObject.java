/*
 * Stand-in for netscape.javascript.JSObject, the browser's JavaScript window object that an applet reaches through
 * JSObject.getWindow(applet). The program runs in its own frame here, with no browser page behind it: this window
 * takes each call and keeps its method name and arguments (lastMethod, lastArgs), and answers null.
 * The JDK's own module jdk.jsobject has the same package, so the build leaves that module out (--limit-modules).
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Map;
import java.util.WeakHashMap;

public class JSObject {
	private static final Map<Applet, JSObject> windows = new WeakHashMap<>();

	public volatile String lastMethod;
	public volatile Object[] lastArgs;

	public static synchronized JSObject getWindow(Applet applet) {
		return windows.computeIfAbsent(applet, a -> new JSObject());
	}

	public Object call(String methodName, Object... args) {
		lastMethod = methodName;
		lastArgs = args;
		// Always null here, where a browser returns the JavaScript function's result.
		return null;
	}
}

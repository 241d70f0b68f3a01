/*
 * Stand-in: the read-back side of the native renderer's stand-in library (stubs/native/unnamednative.c), which counts
 * every call the project's code makes into it and keeps the int arguments of the last ones, so they can be checked.
 */
package unnamednative;

public final class Calls {
	static {
		System.loadLibrary(System.getProperty("native.library", "unnamednative"));
	}

	private Calls() {
	}

	/** How many times the library's function name ("Class.method", as ProxyHost.drawLine) was called. */
	public static native long count(String name);

	/** The arguments of the last calls of name (at most 16, oldest first); an array argument as its length, then its values. */
	public static native long[][] last(String name);
}

// Stand-in for jagdx.HResult of the jagdx binding (which can't be had here): tests of HRESULTs (the first argument
// is the callers' dummy value).
package jagdx;

public final class HResult {
	static final int INVALIDCALL = 0x8876086c;
	static final int NOTAVAILABLE = 0x8876086a;

	private HResult() {
	}

	public static boolean succeeded(byte guard, int result) {
		return result >= 0;
	}

	public static boolean check(byte guard, int result) {
		return result >= 0;
	}
}

// Stand-in for jagdx.dab of the jagdx binding (which can't be had here): HResult.succeeded under the binding's other name.
package jagdx;

public final class dab {
	private dab() {
	}

	public static boolean a(byte guard, int result) {
		return result >= 0;
	}
}

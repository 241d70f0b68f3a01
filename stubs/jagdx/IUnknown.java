// Stand-in for jagdx.IUnknown of the jagdx binding (which can't be had here): Release lets go of a handed-out object.
package jagdx;

public final class IUnknown {
	private IUnknown() {
	}

	public static int Release(long object) {
		return Handles.remove(object) ? 0 : HResult.INVALIDCALL;
	}

	/** Whether a handed-out object is still held (stand-in only). */
	public static boolean IsHeld(long object) {
		return Handles.get(object) != null;
	}

	/** Whether two handles stand for one object (stand-in only). */
	public static boolean IsSameObject(long a, long b) {
		return Handles.get(a) != null && Handles.get(a) == Handles.get(b);
	}
}

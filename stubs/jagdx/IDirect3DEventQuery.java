// Stand-in for jagdx.IDirect3DEventQuery, the event query calls of the jagdx binding (which can't be had here): the
// stand-in device finishes every call at once, so an issued query is signaled (0) at once.
package jagdx;

public final class IDirect3DEventQuery {
	private IDirect3DEventQuery() {
	}

	public static int Issue(long query) {
		return Handles.get(query) != null ? 0 : HResult.INVALIDCALL;
	}

	public static int IsSignaled(long query) {
		return 0;
	}
}

/*
 * Wraps a native peer whose id is kept in nativeid. The constructor attaches it through sa, and
 * finalization hands the object to NativeReleaser only while that id is non-zero.
 */
package unnamed;

final class NativeHandle extends Resource implements NativeResource {

	// Native peer; zero when none is held.
	long nativeid;
	
	private final native void sa(ProxyHost host, int index);
	
	final native void u();
	
	final native void ha();
	
	@Override
	public final native void ma(boolean flag);

	NativeHandle(ProxyHost host, int index) {
		try {
			this.sa(host, index);	
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	protected final void finalize() {
		try {
			if (this.nativeid != 0L) {
				NativeReleaser.release(81, this);
			}	
		} catch (RuntimeException e) {
			throw e;
		}
	}

}

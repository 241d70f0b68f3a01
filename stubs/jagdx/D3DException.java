// Stand-in for jagdx.D3DException of the jagdx binding (which can't be had here): a call failed with an HRESULT.
package jagdx;

public final class D3DException extends RuntimeException {
	public final int result;

	public D3DException(int result) {
		super("HRESULT " + Integer.toHexString(result));
		this.result = result;
	}
}

// Stand-in for jagdx.D3DADAPTER_IDENTIFIER, the D3DADAPTER_IDENTIFIER9 structure of the jagdx binding (which can't be
// had here): the fields read.
package jagdx;

public final class D3DADAPTER_IDENTIFIER {
	public String Description;
	public int VendorID;
	public long DriverVersion;
}

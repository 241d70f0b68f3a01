// Stand-in for jagdx.IDirect3DVertexDeclaration, the IDirect3DVertexDeclaration9 calls of the jagdx binding (which
// can't be had here): the elements a declaration was made of.
package jagdx;

public final class IDirect3DVertexDeclaration {
	private IDirect3DVertexDeclaration() {
	}

	/** The D3DVERTEXELEMENT9 list, 8 bytes an element, the end element included. */
	public static byte[] GetDeclaration(long declaration) {
		Object elements = Handles.get(declaration);
		if (!(elements instanceof byte[])) {
			throw new D3DException(HResult.INVALIDCALL);
		}
		return ((byte[]) elements).clone();
	}
}

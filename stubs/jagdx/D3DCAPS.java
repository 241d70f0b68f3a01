// Stand-in for jagdx.D3DCAPS, the D3DCAPS9 structure of the jagdx binding (which can't be had here): the fields read.
package jagdx;

public final class D3DCAPS {
	public int DevCaps;
	public int RasterCaps;
	public int TextureCaps;
	public int TextureOpCaps;
	public int SrcBlendCaps;
	public int DestBlendCaps;
	public int MaxSimultaneousTextures;
	public int MaxActiveLights;
	public int MaxStreams;
	public int VertexShaderVersion;
	public int PixelShaderVersion;
}

// Stand-in for jagdx.D3DPRESENT_PARAMETERS, the D3DPRESENT_PARAMETERS structure of the jagdx binding (which can't be
// had here), made for the window (canvas) it presents into.
package jagdx;

import java.awt.Canvas;

public final class D3DPRESENT_PARAMETERS {
	public final Canvas DeviceWindow;
	public boolean Windowed;
	public boolean EnableAutoDepthStencil;
	public int BackBufferWidth;
	public int BackBufferHeight;
	public int BackBufferCount;
	public int BackBufferFormat;
	public int AutoDepthStencilFormat;
	public int MultiSampleType;
	public int MultiSampleQuality;
	public int PresentationInterval;

	public D3DPRESENT_PARAMETERS(Canvas window) {
		this.DeviceWindow = window;
	}
}

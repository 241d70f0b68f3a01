// Stand-in for jagdx.IDirect3D, the Direct3D 9 object of the jagdx binding (which can't be had here). It knows one
// adapter (0) with one device type (1, HAL), whose display mode is X8R8G8B8 and which takes every format and
// multisample type asked for; CreateDeviceContext hands out a device that keeps the state set on it (see Handles).
package jagdx;

import java.awt.Canvas;

public final class IDirect3D {
	private IDirect3D() {
	}

	public static long Direct3DCreate() {
		return Handles.add(new Object());
	}

	public static int GetDeviceCaps(long direct3d, int adapter, int deviceType, D3DCAPS caps) {
		caps.DevCaps = 0x100000;
		caps.RasterCaps = 0x1000000;
		caps.TextureCaps = 0x2000 | 0x4000 | 0x10000;
		caps.TextureOpCaps = 0x2 | 0x8 | 0x40 | 0x200 | 0x2000000;
		caps.SrcBlendCaps = 0x10 | 0x20 | 0x2;
		caps.DestBlendCaps = 0x10 | 0x20 | 0x2;
		caps.MaxSimultaneousTextures = 4;
		caps.MaxActiveLights = 8;
		caps.MaxStreams = 16;
		caps.VertexShaderVersion = 0xfffe0300;
		caps.PixelShaderVersion = 0xffff0300;
		return 0;
	}

	public static int GetAdapterDisplayMode(long direct3d, int adapter, D3DDISPLAYMODE mode) {
		if (adapter != 0) {
			return HResult.INVALIDCALL;
		}
		// This is a fixed mode, unlike Direct3D, which reports the adapter's current desktop mode.
		mode.Width = 1024;
		mode.Height = 768;
		mode.RefreshRate = 60;
		mode.Format = 22;
		return 0;
	}

	public static int GetAdapterIdentifier(long direct3d, int adapter, int flags, D3DADAPTER_IDENTIFIER identifier) {
		identifier.Description = "jagdx stand-in";
		identifier.VendorID = 0;
		identifier.DriverVersion = 0L;
		return 0;
	}

	public static int CheckDeviceType(long direct3d, int adapter, int deviceType, int displayFormat, int backBufferFormat, boolean windowed) {
		return 0;
	}

	public static int CheckDeviceFormat(long direct3d, int adapter, int deviceType, int adapterFormat, int usage, int resourceType, int format) {
		// Every format passes here, unlike Direct3D, which returns D3DERR_NOTAVAILABLE for
		// unsupported ones.
		return 0;
	}

	public static int CheckDeviceMultiSampleType(long direct3d, int adapter, int deviceType, int format, boolean windowed, int multiSampleType) {
		return 0;
	}

	public static int CheckDepthStencilMatch(long direct3d, int adapter, int deviceType, int adapterFormat, int renderTargetFormat, int depthStencilFormat) {
		return 0;
	}

	/** Creates the device on the canvas; its implicit swap chain's back buffer is the size params ask for. */
	public static long CreateDeviceContext(long direct3d, int adapter, int deviceType, Canvas canvas, int flags, D3DPRESENT_PARAMETERS params) {
		if (Handles.get(direct3d) == null) {
			throw new D3DException(HResult.INVALIDCALL);
		}
		Handles.Device device = new Handles.Device(canvas, params);
		long handle = Handles.add(device);
		device.swapChain = IDirect3DDevice.CreateAdditionalSwapChain(handle, params);
		device.renderTargets[0] = IDirect3DSwapChain.GetBackBuffer(device.swapChain, 0, 0);
		device.depthStencil = IDirect3DDevice.CreateDepthStencilSurface(handle, Math.max(1, params.BackBufferWidth), Math.max(1, params.BackBufferHeight), params.AutoDepthStencilFormat, params.MultiSampleType, params.MultiSampleQuality, false);
		return handle;
	}
}

// Stand-in for jagdx.IDirect3DDevice, the IDirect3DDevice9 calls of the jagdx binding (which can't be had here).
// The device keeps every state, binding and constant set on it (see Handles.Device) so the renderer's code runs and
// can be checked; it makes the resources it is asked for (surfaces, textures, buffers, shaders, swap chains) as Java
// objects, clears and copies surfaces, and counts drawn primitives and keeps the last draw's type, start and count (it
// does not rasterize them). A target it hands back is a new reference of its own, as GetBackBuffer's is.
package jagdx;

import java.nio.ByteBuffer;

public final class IDirect3DDevice {
	private static final sun.misc.Unsafe unsafe = unsafe();

	private IDirect3DDevice() {
	}

	private static sun.misc.Unsafe unsafe() {
		try {
			java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			return (sun.misc.Unsafe) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Handles.Device device(long device) {
		Handles.Device state = Handles.device(device);
		if (state == null) {
			throw new D3DException(HResult.INVALIDCALL);
		}
		return state;
	}

	public static int Destroy(long device) {
		return Handles.remove(device) ? 0 : HResult.INVALIDCALL;
	}

	public static int TestCooperativeLevel(long device) {
		return device(device) != null ? 0 : HResult.INVALIDCALL;
	}

	public static int Reset(long device, D3DPRESENT_PARAMETERS params) {
		// Only the parameters are replaced: unlike Direct3D 9, the back buffer and depth surface
		// keep their old size.
		device(device).params = params;
		return 0;
	}

	public static int BeginScene(long device) {
		Handles.Device state = device(device);
		if (state.inScene) {
			return HResult.INVALIDCALL;
		}
		state.inScene = true;
		return 0;
	}

	public static int EndScene(long device) {
		Handles.Device state = device(device);
		if (!state.inScene) {
			return HResult.INVALIDCALL;
		}
		state.inScene = false;
		return 0;
	}

	/** Clears the bound render target 0 to color where flags has D3DCLEAR_TARGET (1). */
	public static int Clear(long device, int flags, int color, float z, int stencil) {
		// Unlike Direct3D 9, the depth and stencil flags and the z and stencil values are ignored,
		// and a target whose pixels are not 4 bytes is left as it was.
		Handles.Surface target = (Handles.Surface) Handles.get(device(device).renderTargets[0]);
		if ((flags & 1) != 0 && target != null && Formats.pixelBytes(target.format) == 4) {
			for (int i = 0; i < target.data.length; i += 4) {
				target.data[i] = (byte) color;
				target.data[i + 1] = (byte) (color >> 8);
				target.data[i + 2] = (byte) (color >> 16);
				target.data[i + 3] = (byte) (color >> 24);
			}
		}
		return 0;
	}

	public static int DrawPrimitive(long device, int type, int start, int count) {
		Handles.Device state = device(device);
		state.primitives += count;
		state.lastDraw = new int[] {type, start, count};
		return 0;
	}

	public static int DrawIndexedPrimitive(long device, int type, int baseVertex, int minIndex, int vertices, int startIndex, int count) {
		Handles.Device state = device(device);
		if (state.indices == 0L) {
			return HResult.INVALIDCALL;
		}
		state.primitives += count;
		return 0;
	}

	/** The type, start vertex and primitive count of the last DrawPrimitive (stand-in only). */
	public static int[] GetLastDraw(long device) {
		return device(device).lastDraw.clone();
	}

	/** The number of primitives drawn on the device so far (stand-in only). */
	public static int GetPrimitiveCount(long device) {
		return device(device).primitives;
	}

	public static int SetRenderState(long device, int state, int value) {
		device(device).renderStates.put(state, value);
		return 0;
	}

	public static int SetRenderStateBoolean(long device, int state, boolean value) {
		return SetRenderState(device, state, value ? 1 : 0);
	}

	public static int SetRenderStateFloat(long device, int state, float value) {
		return SetRenderState(device, state, Float.floatToRawIntBits(value));
	}

	/**
	 * Unlike Direct3D 9, where each render, sampler and stage state starts at its own default, a
	 * state never set reads as 0.
	 */
	public static int GetRenderState(long device, int state) {
		Integer value = device(device).renderStates.get(state);
		return value != null ? value : 0;
	}

	public static int SetSamplerState(long device, int sampler, int type, int value) {
		device(device).samplerStates.put(sampler << 16 | type, value);
		return 0;
	}

	public static int GetSamplerState(long device, int sampler, int type) {
		Integer value = device(device).samplerStates.get(sampler << 16 | type);
		return value != null ? value : 0;
	}

	public static int SetTextureStageState(long device, int stage, int type, int value) {
		device(device).stageStates.put(stage << 16 | type, value);
		return 0;
	}

	public static int GetTextureStageState(long device, int stage, int type) {
		Integer value = device(device).stageStates.get(stage << 16 | type);
		return value != null ? value : 0;
	}

	public static int SetTexture(long device, int stage, long texture) {
		device(device).textures[stage] = texture;
		return 0;
	}

	public static long GetTexture(long device, int stage) {
		return device(device).textures[stage];
	}

	public static int SetTransform(long device, int type, float[] matrix) {
		device(device).transforms.put(type, matrix.clone());
		return 0;
	}

	public static float[] GetTransform(long device, int type) {
		// Unlike Direct3D 9, where transforms start as identity, a type never set gives null; the
		// array given back is the one the device keeps.
		return device(device).transforms.get(type);
	}

	public static int SetLight(long device, int index, long light) {
		// The light's handle is kept, not a copy of its values as Direct3D 9 makes, so setter
		// calls on that light after this still show here.
		device(device).lights.put(index, light);
		return 0;
	}

	public static int LightEnable(long device, int index, boolean enable) {
		device(device).lightEnabled.put(index, enable);
		return 0;
	}

	/**
	 * minZ and maxZ are dropped, unlike Direct3D 9, which keeps them in the viewport.
	 */
	public static int SetViewport(long device, int x, int y, int width, int height, float minZ, float maxZ) {
		int[] viewport = device(device).viewport;
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = width;
		viewport[3] = height;
		return 0;
	}

	/** The viewport as x, y, width, height (stand-in only). */
	public static int[] GetViewport(long device) {
		return device(device).viewport.clone();
	}

	public static int SetScissorRect(long device, int x, int y, int width, int height) {
		int[] scissor = device(device).scissor;
		scissor[0] = x;
		scissor[1] = y;
		scissor[2] = width;
		scissor[3] = height;
		return 0;
	}

	public static int SetRenderTarget(long device, int index, long surface) {
		if (index == 0 && surface == 0L) {
			return HResult.INVALIDCALL;
		}
		if (surface != 0L && !(Handles.get(surface) instanceof Handles.Surface)) {
			return HResult.INVALIDCALL;
		}
		// Unlike Direct3D 9, binding a new target 0 does not reset the viewport to the new
		// target's size.
		device(device).renderTargets[index] = surface;
		return 0;
	}

	/** The surface bound as target index (a new reference: release it with IUnknown.Release). */
	public static long GetRenderTarget(long device, int index) {
		return reference(device(device).renderTargets[index]);
	}

	private static long reference(long object) {
		return object != 0L ? Handles.add(Handles.get(object)) : 0L;
	}

	public static int SetDepthStencilSurface(long device, long surface) {
		if (surface != 0L && !(Handles.get(surface) instanceof Handles.Surface)) {
			return HResult.INVALIDCALL;
		}
		device(device).depthStencil = surface;
		return 0;
	}

	public static long GetDepthStencilSurface(long device) {
		return reference(device(device).depthStencil);
	}

	public static int SetStreamSource(long device, int stream, long buffer, int offset, int stride) {
		Handles.Device state = device(device);
		// The offset is dropped, unlike Direct3D 9, which reads the stream from that byte on.
		state.streams[stream] = buffer;
		state.strides[stream] = stride;
		return 0;
	}

	public static long GetStreamSource(long device, int stream) {
		return device(device).streams[stream];
	}

	public static int SetIndices(long device, long buffer) {
		device(device).indices = buffer;
		return 0;
	}

	public static long GetIndices(long device) {
		return device(device).indices;
	}

	public static int SetVertexDeclaration(long device, long declaration) {
		device(device).vertexDeclaration = declaration;
		return 0;
	}

	public static int SetVertexShader(long device, long shader) {
		device(device).vertexShader = shader;
		return 0;
	}

	public static long GetVertexShader(long device) {
		return device(device).vertexShader;
	}

	public static int SetPixelShader(long device, long shader) {
		device(device).pixelShader = shader;
		return 0;
	}

	public static long GetPixelShader(long device) {
		return device(device).pixelShader;
	}

	/** Takes count float4 registers from native memory at address. */
	public static int SetVertexShaderConstantF(long device, int start, long address, int count) {
		return constants(device(device).vertexConstants, start, address, count);
	}

	public static int SetPixelShaderConstantF(long device, int start, long address, int count) {
		return constants(device(device).pixelConstants, start, address, count);
	}

	private static int constants(float[] registers, int start, long address, int count) {
		if ((start + count) * 4 > registers.length) {
			return HResult.INVALIDCALL;
		}
		for (int i = 0; i < count * 4; i++) {
			registers[start * 4 + i] = unsafe.getFloat(address + i * 4L);
		}
		return 0;
	}

	public static float[] GetVertexShaderConstantF(long device, int start, int count) {
		return java.util.Arrays.copyOfRange(device(device).vertexConstants, start * 4, (start + count) * 4);
	}

	public static float[] GetPixelShaderConstantF(long device, int start, int count) {
		return java.util.Arrays.copyOfRange(device(device).pixelConstants, start * 4, (start + count) * 4);
	}

	public static long CreateVertexShader(long device, byte[] code) {
		device(device);
		return code.length == 0 ? 0L : Handles.add(code.clone());
	}

	public static long CreatePixelShader(long device, byte[] code) {
		device(device);
		return code.length == 0 ? 0L : Handles.add(code.clone());
	}

	/** Takes the D3DVERTEXELEMENT9 list (8 bytes each, up to the end element of stream 255) from elements. */
	public static long CreateVertexDeclaration(long device, ByteBuffer elements) {
		device(device);
		int length = 0;
		while (length + 8 <= elements.limit() && (elements.getShort(length) & 0xffff) != 255) {
			length += 8;
		}
		byte[] copy = new byte[length + 8];
		elements.get(0, copy, 0, Math.min(copy.length, elements.limit()));
		return Handles.add(copy);
	}

	public static long CreateTexture(long device, int width, int height, int levels, int usage, int format, int pool) {
		device(device);
		return Handles.add(new Handles.Texture(width, height, 1, levels, format, 1));
	}

	public static long CreateCubeTexture(long device, int size, int levels, int usage, int format, int pool) {
		device(device);
		return Handles.add(new Handles.Texture(size, size, 1, levels, format, 6));
	}

	public static long CreateVolumeTexture(long device, int width, int height, int depth, int levels, int usage, int format, int pool) {
		device(device);
		return Handles.add(new Handles.Texture(width, height, depth, levels, format, 1));
	}

	public static long CreateRenderTarget(long device, int width, int height, int format, int multiSample, int quality, boolean lockable) {
		device(device);
		return Handles.add(new Handles.Surface(width, height, format, null));
	}

	public static long CreateDepthStencilSurface(long device, int width, int height, int format, int multiSample, int quality, boolean discard) {
		device(device);
		return Handles.add(new Handles.Surface(width, height, format, null));
	}

	public static long CreateVertexBuffer(long device, int size, int usage, int fvf, int pool) {
		device(device);
		return Handles.add(new Handles.Buffer(size, 0));
	}

	public static long CreateIndexBuffer(long device, int size, int usage, int format, int pool) {
		device(device);
		return Handles.add(new Handles.Buffer(size, format));
	}

	public static long CreateEventQuery(long device) {
		device(device);
		return Handles.add(new Object());
	}

	/** A swap chain with its own back buffer, the size params ask for (the canvas's size where they ask for 0). */
	public static long CreateAdditionalSwapChain(long device, D3DPRESENT_PARAMETERS params) {
		device(device);
		int width = params.BackBufferWidth;
		int height = params.BackBufferHeight;
		if (width == 0 && params.DeviceWindow != null) {
			width = params.DeviceWindow.getWidth();
		}
		if (height == 0 && params.DeviceWindow != null) {
			height = params.DeviceWindow.getHeight();
		}
		Handles.Surface back = new Handles.Surface(Math.max(1, width), Math.max(1, height), params.BackBufferFormat != 0 ? params.BackBufferFormat : 22, null);
		return Handles.add(new Handles.SwapChain(back, params.DeviceWindow));
	}

	public static long GetSwapChain(long device, int index) {
		return index == 0 ? device(device).swapChain : 0L;
	}

	/** Copies a rectangle of src to a rectangle of dst (nearest pixel where the sizes differ). */
	public static int StretchRect(long device, long src, int sx, int sy, int sw, int sh, long dst, int dx, int dy, int dw, int dh, int filter) {
		// filter is ignored, so no linear filtering is done as Direct3D 9 can do.
		device(device);
		Object from = Handles.get(src);
		Object to = Handles.get(dst);
		if (!(from instanceof Handles.Surface) || !(to instanceof Handles.Surface)) {
			return HResult.INVALIDCALL;
		}
		Handles.Surface a = (Handles.Surface) from;
		Handles.Surface b = (Handles.Surface) to;
		int bytes = Formats.pixelBytes(a.format);
		if (bytes != Formats.pixelBytes(b.format) || sx < 0 || sy < 0 || sx + sw > a.width || sy + sh > a.height
				|| dx < 0 || dy < 0 || dx + dw > b.width || dy + dh > b.height) {
			return HResult.INVALIDCALL;
		}
		for (int y = 0; y < dh; y++) {
			for (int x = 0; x < dw; x++) {
				int from0 = ((sy + y * sh / dh) * a.width + sx + x * sw / dw) * bytes;
				System.arraycopy(a.data, from0, b.data, ((dy + y) * b.width + dx + x) * bytes, bytes);
			}
		}
		return 0;
	}
}

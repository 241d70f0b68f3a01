// Stand-in for jagdx.IDirect3DSwapChain, the IDirect3DSwapChain9 calls of the jagdx binding (which can't be had here).
// Present shows the back buffer on the canvas (where the canvas is on screen) and counts the frames.
package jagdx;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public final class IDirect3DSwapChain {
	private IDirect3DSwapChain() {
	}

	private static Handles.SwapChain chain(long swapChain) {
		Object object = Handles.get(swapChain);
		if (!(object instanceof Handles.SwapChain)) {
			throw new D3DException(HResult.INVALIDCALL);
		}
		return (Handles.SwapChain) object;
	}

	public static long GetBackBuffer(long swapChain, int index, int type) {
		return Handles.add(chain(swapChain).backBuffer);
	}

	public static int Present(long swapChain, int flags) {
		Handles.SwapChain chain = chain(swapChain);
		chain.presented++;
		Handles.Surface back = chain.backBuffer;
		// Only 4-byte pixel formats reach the canvas; Direct3D 9 presents a back buffer of any
		// format.
		if (chain.canvas != null && chain.canvas.isShowing() && Formats.pixelBytes(back.format) == 4) {
			BufferedImage image = new BufferedImage(back.width, back.height, BufferedImage.TYPE_INT_RGB);
			java.nio.ByteBuffer.wrap(back.data).order(java.nio.ByteOrder.LITTLE_ENDIAN).asIntBuffer()
					.get(((java.awt.image.DataBufferInt) image.getRaster().getDataBuffer()).getData());
			Graphics graphics = chain.canvas.getGraphics();
			if (graphics != null) {
				graphics.drawImage(image, 0, 0, null);
				graphics.dispose();
			}
		}
		return 0;
	}

	/** The number of frames presented (stand-in only). */
	public static int GetPresentCount(long swapChain) {
		return chain(swapChain).presented;
	}
}

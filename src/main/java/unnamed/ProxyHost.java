package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

// The native renderer's host: it loads the renderer's library (a stand-in built from stubs/native/, its name the
// setting native.library) and holds the device (nativeid) that the native fonts, models, sprites, surfaces and terrain
// are made on. It draws into a frame of width x height pixels, which present() shows on the component.
final class ProxyHost extends Camera {
	// What NativeBatch2.attach reads back: 9 ints per attachment point (three vertices), 3 per effect (one vertex).
	static int[] buffer = new int[1024];
	// What NativeBatch2.bindState reads back from a pick: five values and a flag.
	static int[] pickBuffer = new int[6];

	long nativeid;
	int threadCount = 1;
	// The current render target (a Transition): its attachments go to the device when they change.
	Object current;
	private final NativeBridge bridge = new NativeBridge(this);
	private final Component component;
	final BufferedImage frame;

	ProxyHost(Component component, int width, int height) {
		// The library must load before init, because init is native. native.library names it;
		// otherwise the name is unnamednative.
		System.loadLibrary(System.getProperty("native.library", "unnamednative"));
		this.component = component;
		// TYPE_INT_RGB gives a raster backed by one int per pixel. present() hands that int array
		// to readPixels.
		this.frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		this.init(width, height);
	}

	private final native void init(int width, int height);

	// Binds a model (fa) and an image (NativeImage) as the device's colour and depth target; 0 unbinds a side.
	final native void bindNative(long model, long image);

	final native void clear(int color);

	private final native void readPixels(int[] pixels);

	@Override
	final native void getViewport(int[] viewport);

	@Override
	final native void drawSpan(int x, int y, int width, int color, int mode);

	@Override
	final native void drawLine(int x0, int y1, int color, int guard, int y0, int x1);

	@Override
	final Canvas createSprite(int width, int offset, int guard, int scanWidth, int[] argb, int height) {
		// guard is not read.
		return new fa(this, argb, offset, scanWidth, width, height, false);
	}

	final Object getCurrent(int check) {
		return this.current;
	}

	final NativeBridge getBridge() {
		return this.bridge;
	}

	final NativeBridge groundRenderer() {
		return this.bridge;
	}

	// Frees the native peers of the objects collected since the last frame.
	final void releaseQueued() {
		// Holding the queue's lock keeps other threads from adding while it is drained. Each peer
		// is freed once, then the queue is emptied.
		synchronized (NativeReleaser.queue) {
			for (Object resource : NativeReleaser.queue) {
				((NativeResource) resource).ma(false);
			}
			NativeReleaser.queue.clear();
		}
	}

	// Shows the frame on the component.
	final void present() {
		// Queued peers are freed once per presented frame.
		this.releaseQueued();
		// This is the frame's own pixel array, so readPixels writes straight into the image drawn
		// below.
		int[] pixels = ((java.awt.image.DataBufferInt) this.frame.getRaster().getDataBuffer()).getData();
		this.readPixels(pixels);
		// getGraphics is null while the component is not displayable. The pixels are still read,
		// but nothing is shown.
		Graphics graphics = this.component.getGraphics();
		if (graphics != null) {
			graphics.drawImage(this.frame, 0, 0, null);
			graphics.dispose();
		}
	}
}

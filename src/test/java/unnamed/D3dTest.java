/*
 * Each test builds a Direct3D renderer from RendererFactory on a 64 x 32 canvas, drives it through
 * its public calls, and then checks what the jagdx device recorded by reading its static getters
 * or by reading pixels back. Setup and teardown bracket every test, so no device state carries
 * from one test to the next. The tests cover a cleared, drawn and presented frame, texture binding
 * per stage, int region upload and download, padded render targets, the size rule of framebuffers,
 * the bytes of a vertex declaration, and a format set of more than eight slots.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSwapChain;
import jagdx.IDirect3DVertexBuffer;
import jagdx.IDirect3DVertexDeclaration;
import jagdx.IUnknown;

import java.awt.Canvas;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The Direct3D renderer (TextureFormats) on the jagdx stand-in, made the way the start makes it.
class D3dTest {
	/**
	 * Made fresh before each test; its device field is the handle every jagdx getter below is
	 * asked about.
	 */
	private TextureFormats renderer;

	@BeforeEach
	void create() {
		Canvas canvas = new Canvas();
		// This size becomes the device viewport that the first test checks as {0, 0, 64, 32}.
		canvas.setSize(64, 32);
		// The cast holds only if the factory picks the Direct3D renderer for these arguments;
		// otherwise every test fails here with a ClassCastException.
		this.renderer = (TextureFormats) RendererFactory.createRenderer(canvas, null, null, 0);
	}

	@AfterEach
	void destroy() {
		// Destroyed after each test so the next one starts on its own renderer.
		this.renderer.destroy();
	}

	@Test
	void drawsAndPresentsAFrameOnItsCanvas() throws DeviceException {
		long device = this.renderer.device;
		assertArrayEquals(new int[] {0, 0, 64, 32}, IDirect3DDevice.GetViewport(device));
		this.renderer.setAlphaTest(true);
		// After setAlphaTest(true), the device's render state 161 must read 1.
		assertEquals(1, IDirect3DDevice.GetRenderState(device, 161));
		this.renderer.clearBuffers(1, 0xff336699);
		// A 4 x 2 block read at (8, 4) gives eight pixels, each of them the clear colour.
		int[] frame = this.renderer.readRenderTarget(8, 4, 4, 2);
		assertArrayEquals(new int[] {0xff336699, 0xff336699, 0xff336699, 0xff336699, 0xff336699, 0xff336699, 0xff336699, 0xff336699}, frame);
		// the read-back let go of its own reference to the target only: clears and read-backs go on
		this.renderer.clearBuffers(1, 0xff000000);
		// The second clear colour reads back, which shows the render target is still usable after
		// the first read.
		assertEquals(0xff000000, this.renderer.readRenderTarget(8, 4, 1, 1)[0]);
		// Camera's line from (1, 2) to (7, 5): two vertices (x, y, z, colour) of a line list
		this.renderer.drawLine(1, 5, 0xff00ff00, 0, 2, 7);
		assertEquals(1, IDirect3DDevice.GetPrimitiveCount(device));
		ByteBuffer line = ByteBuffer.wrap(IDirect3DVertexBuffer.GetData(IDirect3DDevice.GetStreamSource(device, 0))).order(ByteOrder.nativeOrder());
		// Each vertex takes 16 bytes (x, y, z floats at 0, 4 and 8, colour at 12), so the second
		// vertex's x and y sit at 16 and 20.
		assertArrayEquals(new float[] {1, 2, 7, 5}, new float[] {line.getFloat(0), line.getFloat(4), line.getFloat(16), line.getFloat(20)});
		// Offset 28 is the second vertex's colour, 16 + 12.
		assertEquals(0xff00ff00, line.getInt(28));
		this.renderer.present(0, 0);
		// One present call counts once on swap chain 0.
		assertEquals(1, IDirect3DSwapChain.GetPresentCount(IDirect3DDevice.GetSwapChain(device, 0)));
	}

	@Test
	void bindingATextureTurnsItsStageOn() {
		long device = this.renderer.device;
		// colour operation (stage state 1): 1 = disable without a texture, 4 = modulate with one
		assertEquals(1, IDirect3DDevice.GetTextureStageState(device, 1, 1));
		// Six faces of four ints each make a 2 x 2 face; the depth volume is 2 x 2 x 2, so it
		// takes 8 bytes.
		NodeSource cube = this.renderer.createInstanceBuffer(2, false, new int[6][4]);
		PixelSource volume = this.renderer.createTexture(ImageFormat.DEPTH, 2, 2, 2, false, new byte[8]);
		// Selects the stage that the following bindTexture calls act on.
		this.renderer.setTextureStage(1);
		this.renderer.bindTexture(cube);
		assertEquals(((BaseTexture) cube).getHandle(), IDirect3DDevice.GetTexture(device, 1));
		assertEquals(4, IDirect3DDevice.GetTextureStageState(device, 1, 1));
		this.renderer.bindTexture(volume);
		assertEquals(((BaseTexture) volume).getHandle(), IDirect3DDevice.GetTexture(device, 1));
		// The cast picks the Listener overload; binding null clears stage 1 and sets its colour
		// operation back to disable.
		this.renderer.bindTexture((Listener) null);
		assertEquals(0L, IDirect3DDevice.GetTexture(device, 1));
		assertEquals(1, IDirect3DDevice.GetTextureStageState(device, 1, 1));
	}

	@Test
	void textureUploadsAndReadsBackARegion() {
		int[] pixels = new int[8 * 4];
		for (int i = 0; i < pixels.length; i++) {
			// Each pixel holds its own index, so pixel (x, y) holds y * 8 + x in its low bits.
			pixels[i] = 0xff000000 | i;
		}
		AudioSink texture = this.renderer.createIndexedBuffer(8, 4, false, pixels, 0, 0);
		int[] region = new int[3 * 2];
		texture.downloadIntRegion(2, 1, 3, 2, region, 0);
		// A region at (2, 1), 3 wide and 2 high, covers indices 10 to 12 and 18 to 20, that is
		// 0x0a to 0x0c and 0x12 to 0x14.
		assertArrayEquals(new int[] {0xff00000a, 0xff00000b, 0xff00000c, 0xff000012, 0xff000013, 0xff000014}, region);
		// rows of the uploaded block are pitch pixels apart; only width of each goes in
		texture.uploadIntRegion(1, 2, 2, 2, new int[] {1, 2, 9, 3, 4, 9}, 0, 3);
		texture.downloadIntRegion(0, 2, 4, 2, region = new int[8], 0);
		// Row 2 reads indices 16 to 19 with (1, 2) and (2, 2) replaced, and row 3 reads 24 to 27
		// with (1, 3) and (2, 3) replaced.
		assertArrayEquals(new int[] {0xff000010, 1, 2, 0xff000013, 0xff000018, 3, 4, 0xff00001b}, region);
		// a texture of bytes takes no int pixels
		AudioSink alpha = this.renderer.createByteBuffer(ImageFormat.DEPTH, 4, 4, false, new byte[16], 0, 0);
		assertThrows(RuntimeException.class, () -> alpha.uploadIntRegion(0, 0, 1, 1, new int[1], 0, 0));
	}

	@Test
	void renderTargetReadsBackThroughACopy() {
		TextureSource target = this.renderer.createRenderTarget(ImageFormat.PACKED_INT, UsageFlags.INTEGER, 16, 8);
		// Writes the pixels (4, 2) and (5, 2) of the 16 x 8 target.
		target.uploadIntRegion(4, 2, 2, 1, new int[] {0xff112233, 0xff445566}, 0, 0);
		int[] region = new int[3];
		target.downloadIntRegion(3, 2, 3, 1, region, 0);
		// Column 3 was never written and reads 0, followed by the two uploaded pixels.
		assertArrayEquals(new int[] {0, 0xff112233, 0xff445566}, region);
		// into a larger array from an offset: the rest of it stays as it was
		int[] larger = {7, 7, 7, 7, 7};
		target.downloadIntRegion(3, 2, 3, 1, larger, 1);
		assertArrayEquals(new int[] {7, 0, 0xff112233, 0xff445566, 7}, larger);
		// a device of power-of-two textures only: a 12 x 8 target is 16 x 8, up to its last column
		this.renderer.noPerspective = false;
		TextureSource padded = this.renderer.createRenderTarget(ImageFormat.PACKED_INT, UsageFlags.INTEGER, 12, 8);
		// Column 15 lies past the requested width of 12, inside the rounded width of 16.
		padded.uploadIntRegion(15, 7, 1, 1, new int[] {0xff123456}, 0, 0);
		padded.downloadIntRegion(15, 7, 1, 1, region, 0);
		assertEquals(0xff123456, region[0]);
	}

	@Test
	void framebufferBindsTargetsOfOneSize() {
		long device = this.renderer.device;
		FramebufferBase framebuffer = this.renderer.createStateBlock();
		// Layer 0 of the render target is the surface to attach; the cast gives access to
		// getTimestamp, which is checked against the device later.
		LifecycleTask colour = (LifecycleTask) this.renderer.createRenderTarget(ImageFormat.PACKED_INT, UsageFlags.INTEGER, 16, 8).getLayer(0);
		LifecycleTask depth = (LifecycleTask) this.renderer.createSurface(16, 8);
		framebuffer.attachColor(0, colour);
		framebuffer.attachDepth((Releasable) depth);
		// Width and height come from the attached surfaces, here 16 x 8.
		assertEquals(16, framebuffer.getWidth());
		assertEquals(8, framebuffer.getHeight());
		assertTrue(framebuffer.isComplete());
		// every surface must have the size of the ones attached
		assertThrows(RuntimeException.class, () -> framebuffer.attachDepth(this.renderer.createSurface(8, 16)));
		// This 8 x 8 colour surface is refused now but accepted later, once the framebuffer is
		// empty.
		Triggerable other = this.renderer.createRenderTarget(ImageFormat.PACKED_INT, UsageFlags.INTEGER, 8, 8).getLayer(0);
		assertThrows(RuntimeException.class, () -> framebuffer.attachColor(1, other));

		// Binding makes the attached surfaces the device's render target 0 and depth stencil, and
		// sizes the viewport to 16 x 8.
		this.renderer.setFrameTarget(framebuffer);
		assertTrue(IUnknown.IsSameObject(colour.getTimestamp(), IDirect3DDevice.GetRenderTarget(device, 0)));
		assertTrue(IUnknown.IsSameObject(depth.getTimestamp(), IDirect3DDevice.GetDepthStencilSurface(device)));
		assertArrayEquals(new int[] {0, 0, 16, 8}, IDirect3DDevice.GetViewport(device));

		// with every surface gone the next one sets the size again
		framebuffer.attachDepth(null);
		framebuffer.attachColor(0, null);
		assertFalse(framebuffer.isComplete());
		// Once nothing is attached, the width reads 0.
		assertEquals(0, framebuffer.getWidth());
		framebuffer.attachColor(0, other);
		// The first surface attached to the empty framebuffer sets its size again, here 8.
		assertEquals(8, framebuffer.getWidth());
	}

	@Test
	void vertexDeclarationListsItsElements() {
		// Two format sets give the elements of streams 0 and 1.
		ChannelGroup declaration = this.renderer.createVertexDecl(new PackedFormatSet[] {
				new PackedFormatSet(new TextureFormat[] {TextureFormat.RGB888, TextureFormat.DEPTH24, TextureFormat.ALPHA8}),
				new PackedFormatSet(new TextureFormat[] {TextureFormat.LUMINANCE, TextureFormat.RGB565})});
		// The raw declaration is read in native order, 8 bytes per element.
		ByteBuffer elements = ByteBuffer.wrap(IDirect3DVertexDeclaration.GetDeclaration(((VertexDeclaration) declaration).declarationHandle)).order(ByteOrder.nativeOrder());
		// stream, offset, type, method, usage, usage index
		int[][] expected = {
				{0, 0, 2, 0, 0, 0},   // position: 3 floats
				{0, 12, 4, 0, 10, 0}, // colour: 4 bytes
				{0, 16, 0, 0, 5, 0},  // texture coordinate 0: 1 float
				{1, 0, 1, 0, 5, 1},   // texture coordinates count on across streams
				{1, 8, 2, 0, 5, 2},
				{255, 0, 17, 0, 0, 0}};
		// Five elements plus the closing element make 6 * 8 = 48 bytes.
		assertEquals(expected.length * 8, elements.limit());
		for (int[] element : expected) {
			// The stream is masked to an unsigned value, so the closing element reads 255.
			assertArrayEquals(element, new int[] {elements.getShort() & 0xffff, elements.getShort(), elements.get(), elements.get(), elements.get(), elements.get()});
		}
		// The declaration must also be accepted by the renderer.
		this.renderer.setVertexDecl(declaration);
	}

	@Test
	void formatSetKeepsTheFormatsPastItsEighthSlot() {
		// Nine formats, one more than eight slots.
		TextureFormat[] formats = {TextureFormat.RGB888, TextureFormat.RGBA8888, TextureFormat.DEPTH24, TextureFormat.ALPHA8,
				TextureFormat.LUMINANCE, TextureFormat.RGB565, TextureFormat.INDEXED8, TextureFormat.ALPHA8, TextureFormat.LUMINANCE};
		PackedFormatSet set = new PackedFormatSet(formats);
		for (int slot = 0; slot < formats.length; slot++) {
			// Slot 8 must come back as well, not only the first eight.
			assertEquals(formats[slot], set.getSlot(slot));
		}
	}
}

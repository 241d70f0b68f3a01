package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jagdx.IDirect3DTexture;

import org.junit.jupiter.api.Test;

// TextureLoader (the program's SampleSource) on the shipped cache/textures.dat, through the Direct3D renderer's
// TextureCache as the start makes it (RendererFactory.createRenderer on the jagdx stand-in).
class TextureSourceTest {
	// texel x, y (ARGB) of a size x size texture on the stand-in device
	private static int texel(AudioSink texture, int size, int x, int y) {
		// Four bytes a texel, read in the device's native byte order so getInt gives back each
		// texel's int; the row pitch is size * 4.
		ByteBuffer texels = ByteBuffer.allocate(size * size * 4).order(ByteOrder.nativeOrder());
		IDirect3DTexture.Download(((BaseTexture) texture).getHandle(), 0, 0, 0, size, size, size * 4, 0, texels);
		// For example, texel 8, 0 of a 64-wide texture starts at byte (0 * 64 + 8) * 4 = 32.
		return texels.getInt((y * size + x) * 4);
	}

	// an opaque colour with each channel raised to the texture cache's brightness, 0.7
	private static int bright(int rgb) {
		int out = 0xff000000;
		for (int shift = 0; shift < 24; shift += 8) {
			// Each channel is scaled to 0 .. 1, raised to 0.7 and rounded back to 0 .. 255; 0 and
			// 255 map to themselves and mid tones come out brighter.
			out |= (int) Math.round(Math.pow((rgb >> shift & 0xff) / 255.0, 0.7) * 255.0) << shift;
		}
		return out;
	}

	@Test
	void theDirect3dRendererTexturesWhatTheCacheHolds() throws Exception {
		Object archive = FileOpener.open(new File("cache/textures.dat"), "r", 10000L, false, new Chain());
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(800, 600);
		Window window = (Window) RendererFactory.createRenderer(canvas, new TextureLoader(archive), null, 0);
		// texture 0: a high resolution (64 x 64) checkerboard of 8 x 8 cells, palette 0x7f5f3f and 0xa08060, repeating
		AudioSink checker = window.textureCache.getTexture(0);
		assertEquals(bright(0x7f5f3f), texel(checker, 64, 0, 0));
		assertEquals(bright(0xa08060), texel(checker, 64, 8, 0));
		// Column 15 lies in cell 1 and row 63 in cell 7; 1 + 7 is even, so this is the first
		// colour again.
		assertEquals(bright(0x7f5f3f), texel(checker, 64, 15, 63));
		assertArrayEquals(new boolean[] {true, true}, new boolean[] {((PixelTexture) checker).repeatU, ((PixelTexture) checker).repeatV});
		// texture 1: a 16 x 16 white disc with its alpha plane, at the renderer's default size (128): 8 texels a pixel
		AudioSink disc = window.textureCache.getTexture(1);
		// The centre of the 128 x 128 texture is disc pixel 8, 8.
		assertEquals(0xffffffff, texel(disc, 128, 64, 64));
		// The unsigned shift keeps only the alpha byte, which is 0 near the corner, outside the
		// disc.
		assertEquals(0, texel(disc, 128, 2, 2) >>> 24);
		// an id the cache does not define has no texture
		assertNull(window.textureCache.getTexture(7));
	}
}

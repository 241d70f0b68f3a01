package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WorldSunFlareTest {

	private static int at(SoftwareRenderer r, int x, int y) {
		return r.pixels[y * r.width + x] & 0xffffff;
	}

	@Test
	void sunSpriteIsRenderedCapturedAndDrawnWhereTheSunProjects() {
		// The sprite cache is shared, so it is cleared to make ensureSprite render this test's
		// sprite.
		SunFlare.clearCache();
		SoftwareRenderer r = new SoftwareRenderer(new java.awt.Canvas(), 256, 256);
		int colour = 0x3060c0;
		// an absolute sun straight ahead (along +z once drawGlow turns it into the world); intensity 256 on a
		// 256-pixel view gives a 64-pixel sprite
		SunFlare sun = new SunFlare(1, 0, 0, 0, -256, 256, colour, true, 0, 0, 0);
		assertTrue(sun.updateLight(0, 0, 0, 256));
		assertTrue(sun.ensureSprite(r, null));
		int[] clip = new int[4];
		r.getClip(clip);
		assertArrayEquals(new int[] { 0, 0, 256, 256 }, clip, "the clip is given back after the off-screen render");
		r.clear(0);
		r.fillRect(0, 0, 256, 256, 0, 0);
		sun.drawGlow(r, 0, 0, 256, 256, 0, 0, 0, 0, 0, 255);
		// the sprite (64 pixels, centred on the screen's centre): the sphere lit from the front, white, in its middle;
		// the sun's colour fill at its edge; nothing outside
		assertTrue((at(r, 128, 128) & 0xff) > 230 && (at(r, 128, 128) >> 16) > 230, Integer.toHexString(at(r, 128, 128)));
		// (the sprite is drawn tinted by white at alpha 255: each channel x * 255 >> 8)
		assertEquals(0x2e5ebe, at(r, 97, 97));
		// 38 pixels left of the centre, past the sprite's 32-pixel half width.
		assertEquals(0, at(r, 90, 128));
		// 37 below the centre, also outside the sprite.
		assertEquals(0, at(r, 128, 165));
		// lit by an absolute parent that lies the other way (the light comes from -parent's position: toward the
		// eye), the sphere's middle is dark
		SunFlare back = new SunFlare(1, 0, 0, 0, -256, 256, colour, true, 0, 0, 0);
		SunFlare light = new SunFlare(1, 0, 0, 0, 256, 256, 0, true, 0, 0, 0);
		back.updateLight(0, 0, 0, 256);
		assertTrue(back.ensureSprite(r, light));
		r.clear(0);
		back.drawGlow(r, 0, 0, 256, 256, 0, 0, 0, 0, 0, 255);
		assertTrue((at(r, 128, 128) & 0xff) < 40, Integer.toHexString(at(r, 128, 128)));
		// a sun behind the eye is not drawn
		SunFlare behind = new SunFlare(1, 0, 0, 0, 256, 256, colour, true, 0, 0, 0);
		behind.updateLight(0, 0, 0, 256);
		behind.ensureSprite(r, null);
		r.clear(0);
		behind.drawGlow(r, 0, 0, 256, 256, 0, 0, 0, 0, 0, 255);
		// Every pixel stays 0.
		for (int p : r.pixels)
			assertEquals(0, p);
	}

	@Test
	void smallFlaresAreDroppedAndTextureFlaresWaitForTheirTexture() {
		SunFlare far = new SunFlare(0, 5, 1000, 0, 0, 8, 0, false, 0, 0, 0);
		// 8 * 512 / 1000 pixels is under 8
		assertFalse(far.updateLight(0, 0, 0, 512));
		SunFlare near = new SunFlare(0, 5, 100, 0, 0, 64, 0, false, 0, 0, 0);
		// 64 * 512 / 100 = 327 pixels, well over 8.
		assertTrue(near.updateLight(0, 0, 0, 512));
		new TextureLoader(null);
		// With the loader on a null archive the flare's texture is not there yet, so no sprite is
		// made.
		assertFalse(near.ensureSprite(new SoftwareRenderer(new java.awt.Canvas(), 64, 64), null));
	}
}

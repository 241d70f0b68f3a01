/*
 * Each test starts the whole client with client.launch(), lets it draw for about 200 ms, and
 * checks what the start produced. It then closes the client by dispatching WINDOW_CLOSING to its
 * frame. Reads of frame output are made inside synchronized (applet.frameLock). The checks after
 * the close show that stopping clears running, host, the frame and whichever renderer was chosen.
 * The server address and the renderer come from system properties, which are set before launch and
 * cleared in finally so later launches in the same JVM see none of them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import org.junit.jupiter.api.Test;
import server.GameServer;

class ClientTest {

	@Test
	void startRunsTheLifecycleOnAFrameAndClosingEndsIt() throws Exception {
		client applet = client.launch();
		assertTrue(applet.frame.isDisplayable());
		assertSame(applet, applet.host);
		assertTrue(applet.running);
		assertNotNull(applet.renderer);
		// This is the same check as DataTest's shipped-cache test: group 0, file 0 of
		// client.archive holds the int 1. The guard byte -110 is below -107, so the fetch is not
		// refused.
		assertEquals(1, new ByteReader(DataHolder.fetchBytes(0, 0, client.archive, (byte) -110)).readInt(0), "the start opened the shipped cache");
		assertEquals(1, 2146386065 * ((CounterHolder) ((Descriptor) applet.scriptState).counters).position, "the start ran the shipped script");
		assertEquals(1, ((int[]) ((NodeData) applet.scriptState).intValues)[0]);
		// The pause lets frames be drawn. Pixels are indexed as row * 765 + column of the 765-wide
		// buffer, so row 341, column 82 is index 260947.
		Thread.sleep(200);
		synchronized (applet.frameLock) {
			// The palette index packs hue << 10 | saturation << 7 | lightness, here 16384 + 512 +
			// 37 = 16933. The mask drops the alpha byte.
			assertEquals(Palette.colors[16 << 10 | 4 << 7 | 37], applet.renderer.pixels[341 * 765 + 82] & 0xffffff);
			int sun = applet.renderer.pixels[251 * 765 + 382];
			// Both the blue and the red channel must be above 230 at row 251, column 382.
			assertTrue((sun & 0xff) > 230 && (sun >> 16 & 0xff) > 230, "the sun flare drawn lit at the screen's middle: " + Integer.toHexString(sun));
			// 5 << 12 is 20480, which the x of the particle list's head must pass.
			assertTrue(((Projectile) CircularList.popHead(((ByteBuffer2) applet.particleSystem).link)).x > 5 << 12, "the particle moved");
		}
		assertSame(MapScene.getObjectById(0), MapScene.findObject(10, 20));
		// dispatchEvent handles the event on this thread, so the asserts after it see the stop's
		// effects without waiting.
		applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(applet.running);
		assertNull(applet.host);
		assertFalse(applet.frame.isDisplayable());
	}

	@Test
	void startLoadsTheDefinitionsAndColoursTheTexturedOverlayFromItsTexture() throws Exception {
		client applet = client.launch();
		assertNotNull(Pool.get(((Attribute) MapScene.objectDefinitions).entries, 0L), "definition 0 of main.dat was loaded at init");
		assertEquals(7, ((StateTracker) ((CacheFactory) Definitions.getDefinition(0, MapScene.objectDefinitions, 0)).current).priority * 750864459);
		Thread.sleep(200);
		synchronized (applet.frameLock) {
			// tile 21, 51 has overlay 1, of texture 0: a checkerboard of 0x7f5f3f and 0xa08060, mean (143.5, 111.5, 79.5),
			// HSL hue 5, saturation 2, lightness 56, lit at 96 / 128
			assertEquals(Palette.colors[5 << 10 | 2 << 7 | 42], applet.renderer.pixels[98 * 765 + 168] & 0xffffff);
			assertEquals(0xcccccc, applet.renderer.pixels[98 * 765 + 235] & 0xffffff, "the wall of definition 0 on tile 30, 51");
		}
		applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	void startConnectsToTheServerItsSettingNames() throws Exception {
		GameServer server = new GameServer(0).start();
		// The client takes its address from these two properties at launch, so they are set before
		// it starts.
		System.setProperty("server.host", server.host());
		System.setProperty("server.port", "" + server.port());
		try {
			client applet = client.launch();
			// received is given a count of 1 and a wait of 5000, and the first message the server
			// got must carry opcode 14.
			assertEquals(14, server.received(1, 5000).get(0).opcode);
			assertEquals(1, ((RunCounter) ((CacheFactory) applet.serverState).target).count * 1838353205);
			// The socket is taken before the close so the check afterwards looks at this
			// connection.
			java.net.Socket socket = Factory.socket;
			applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
			assertTrue(socket.isClosed(), "stopping closed the connection, so the server takes the next one");
		} finally {
			System.clearProperty("server.host");
			System.clearProperty("server.port");
			server.close();
		}
	}

	@Test
	void theRendererSettingSelectsTheNativeRenderer() throws Exception {
		System.setProperty("renderer", "native");
		try {
			// Counters are read before launch, so the differences below count only this client's
			// calls.
			long lines = unnamednative.Calls.count("ProxyHost.drawLine");
			long shown = unnamednative.Calls.count("ProxyHost.readPixels");
			client applet = client.launch();
			assertNull(applet.renderer);
			Thread.sleep(200);
			synchronized (applet.frameLock) {
				// each frame cleared to black, handed the map's tiles as one-row runs of an opaque colour, then was shown
				assertTrue(unnamednative.Calls.count("ProxyHost.readPixels") > shown, "frames were shown");
				long[][] clears = unnamednative.Calls.last("ProxyHost.clear");
				assertArrayEquals(new long[] {0}, clears[clears.length - 1]);
				// 64 * 64 = 4096 tiles, and each needs at least one line.
				assertTrue(unnamednative.Calls.count("ProxyHost.drawLine") - lines >= 64 * 64, "a line or more per tile");
				long[][] last = unnamednative.Calls.last("ProxyHost.drawLine");
				long[] line = last[last.length - 1]; // x0, y1, colour, guard, y0, x1
				// A one-row run has y1 equal to y0 and x1 past x0. An alpha of 0xff makes the
				// colour's top byte -1 after the shift.
				assertTrue(line[1] == line[4] && line[5] > line[0] && line[2] >> 24 == -1, java.util.Arrays.toString(line));
				assertEquals(0, applet.nativeRenderer.frame.getRGB(400, 250) & 0xffffff, "the stand-in draws nothing: the frame shows the kept clear colour");
			}
			applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
			assertNull(applet.nativeRenderer);
		} finally {
			System.clearProperty("renderer");
		}
	}

	@Test
	void theRendererSettingSelectsTheDirect3dRenderer() throws Exception {
		System.setProperty("renderer", "d3d");
		try {
			client applet = client.launch();
			assertTrue(applet.d3d instanceof TextureFormats);
			Thread.sleep(200);
			synchronized (applet.frameLock) {
				long device = ((TextureFormats) applet.d3d).device;
				// The count is taken before the map and world are drawn again by hand, so world is
				// what those two calls add. paint(null) then draws a full frame, which must add
				// the same plus six.
				int before = jagdx.IDirect3DDevice.GetPrimitiveCount(device);
				MapScene.drawMap(applet.mapTarget);
				applet.drawWorld();
				int world = jagdx.IDirect3DDevice.GetPrimitiveCount(device) - before;
				applet.paint(null);
				int frame = jagdx.IDirect3DDevice.GetPrimitiveCount(device) - before - world;
				assertEquals(world + 3 * 2, frame, "beside the map and the terrain, the frame drew the sprite, a glyph and a particle: two triangles each");
			}
			applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
			assertNull(applet.d3d);
		} finally {
			System.clearProperty("renderer");
		}
	}

	@Test
	void theRendererSettingSelectsTheGlRenderer() throws Exception {
		System.setProperty("renderer", "gl");
		try {
			client applet = client.launch();
			assertTrue(applet.gl instanceof GlContext);
			assertTrue(applet.passes.isActive());
			int frames;
			int quads;
			synchronized (applet.frameLock) {
				frames = jaggl.OpenGL.framesShown;
				quads = jaggl.OpenGL.blocksDrawn;
			}
			Thread.sleep(200);
			synchronized (applet.frameLock) {
				// a few frames, each with bloom's quads over the 765 x 503 tile (two levels down to 256, the scale and
				// two blurs) and the tile's quad onto the canvas
				frames = jaggl.OpenGL.framesShown - frames;
				assertTrue(frames > 0);
				// Each frame draws two bloom levels, the scale, two blurs and the tile's quad: 2 +
				// 1 + 2 + 1 = 6 quads.
				assertEquals(6 * frames, jaggl.OpenGL.blocksDrawn - quads);
			}
			applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
			assertNull(applet.gl);
		} finally {
			System.clearProperty("renderer");
		}
	}
}

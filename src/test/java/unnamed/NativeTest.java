package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Constructor;
import org.junit.jupiter.api.Test;

// The native renderer on its stand-in library (stubs/native, loaded from java.library.path).
class NativeTest {

	private static ProxyHost host() {
		return new ProxyHost(new java.awt.Canvas(), 64, 32);
	}

	private static int pixel(ProxyHost host, int x, int y) {
		host.present();
		return host.frame.getRGB(x, y) & 0xffffff;
	}

	private static SpriteFrame frame(int width, int height, int offsetX, int offsetY) throws Exception {
		Constructor<SpriteFrame> constructor = SpriteFrame.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		SpriteFrame frame = constructor.newInstance();
		frame.width = width;
		frame.height = height;
		frame.offsetX = offsetX;
		frame.offsetY = offsetY;
		frame.pixels = new byte[width * height];
		frame.palette = new int[] {0, 0xffffff};
		return frame;
	}

	@Test
	void fontGlyphsUploadOnceAndDrawByCharacter() throws Exception {
		ProxyHost host = host();
		SpriteFrame[] frames = new SpriteFrame[256];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = frame(0, 0, 0, 0);
		}
		frames['A'] = frame(2, 2, 0, 0);
		java.util.Arrays.fill(frames['A'].pixels, (byte) 1);
		frames['B'] = frame(1, 1, 3, 1);
		frames['B'].pixels[0] = 1;
		NativeTileBatch font = new NativeTileBatch(host, new NativeHandle(host, 0), null, frames, new Canvas[0]);
		frames['A'].pixels[0] = 0; // after the upload: the native side keeps its own copy

		host.clear(0);
		font.draw('A', 10, 5, 0xff0000, false);
		font.draw('B', 20, 5, 0x00ff00, false);
		assertEquals(0xff0000, pixel(host, 10, 5));
		assertEquals(0xff0000, pixel(host, 11, 6));
		assertEquals(0, pixel(host, 12, 5));
		assertEquals(0x00ff00, pixel(host, 23, 6)); // 'B' at its offset (3, 1)
		assertEquals(0, pixel(host, 20, 5));

		// a shadow is drawn black one pixel down and right, under the glyph
		host.clear(0x0000ff);
		font.draw('A', 0, 0, 0xff0000, true);
		assertEquals(0xff0000, pixel(host, 1, 1));
		assertEquals(0, pixel(host, 2, 2));

		// the alpha font: frames without an alpha channel are opaque where their pixel is not 0
		NativeBatch alphaFont = new NativeBatch(host, new NativeHandle(host, 0), null, frames, new Canvas[0]);
		host.clear(0);
		alphaFont.draw('A', 0, 0, 0xffffff, false);
		assertEquals(0, pixel(host, 0, 0));
		assertEquals(0xffffff, pixel(host, 1, 1));
	}

	@Test
	void spritesFromPixelsDrawIntoTheFrame() {
		ProxyHost host = host();
		int[] argb = {0, 0, 0, 0x112233, 0x445566, 0, 0x778899, 0xaabbcc};
		Canvas sprite = host.createSprite(2, 3, 0, 3, argb, 2); // rows start at 3 and 6
		assertEquals(2, sprite.getWidth());
		assertEquals(2, sprite.getHeight());
		host.clear(0);
		sprite.drawShaded(5, 6);
		assertEquals(0x112233, pixel(host, 5, 6));
		assertEquals(0x445566, pixel(host, 6, 6));
		assertEquals(0x778899, pixel(host, 5, 7));
		assertEquals(0xaabbcc, pixel(host, 6, 7));
		assertEquals(0, pixel(host, 7, 7));
	}

	// An attachment point's node as NativeBatch2 reads it: vertices a, b, c (encoded as the model data holds them).
	private static Object point(int a, int b, int c) {
		Object point = new Chain();
		Object node = new OriginPointer();
		((CounterHolder) node).value = a * -656239025;
		((Position) node).x = b * -1594489091;
		((BlockSize) node).size = c * 1490558341;
		((Chain) point).node = node;
		return point;
	}

	private static Object effect(int vertex) {
		Object effect = new Chain();
		((Chain) effect).node = new Slot();
		((Buffer2) ((Chain) effect).node).size = vertex * 2140201953;
		return effect;
	}

	private static int[] effectPosition(Object effect) {
		Object node = ((Chain) effect).node;
		return new int[] {((Position) node).x * -1183576759, ((BwtIndex) node).index * -970091397, ((CounterHolder) node).value * 814110235};
	}

	private static NativeBatch2 model(ProxyHost host, Object[] points, Object[] effects) {
		ModelData data = new ModelData(new int[] {0, 10, 20, 30}, new int[] {1, 11, 21, 31}, new int[] {2, 12, 22, 32}, null);
		data.points = points;
		data.effects = effects;
		return new NativeBatch2(host, new NativeHandle(host, 0), data, 0, 0, 0, 0);
	}

	@Test
	void modelDataPacksAsNativeBatch2HandsItOver() {
		ProxyHost host = host();
		Object point = point(1, 2, 3);
		Object effect = effect(2);
		NativeBatch2 model = model(host, new Object[] {point}, new Object[] {effect});
		assertEquals(4, model.getCount());

		Transform moved = new Transform();
		moved.tx = 100;
		model.attach(moved);
		Object node = ((Chain) point).node;
		assertArrayEquals(new int[] {110, 11, 12, 120, 21, 22, 130, 31, 32}, new int[] {
				((BitCount) node).bits * -873896483, ((BwtIndex) node).index * -2088091623, (Integer) ((OutputCursor) node).cursor * 1549459799,
				((StateTracker) node).state * 714035367, (Integer) ((ReadPosition) node).position * 735578355, (Integer) ((StateUpdater2) node).value * -810666341,
				((RunCounter) node).count * -797311077, (Integer) ((BaseTask) node).value * -2003536349, ((Buffer2) node).size * -2016779511});
		assertArrayEquals(new int[] {120, 21, 22}, effectPosition(effect));
	}

	// A pose of one track: ids 0 (kind 1, a move of vertex 1) and 1 (kind 1, a move of vertex 2), offsets x per id.
	private static Object pose(Object owner, short[] ids, short[] xs, byte[] flags) {
		Track track = new Track();
		track.owner = owner;
		track.count = ids.length;
		track.ids = ids;
		track.xs = xs;
		track.ys = new short[ids.length];
		track.zs = new short[ids.length];
		track.altIds = new short[] {-1, -1};
		track.flags = flags;
		Object pose = new Attribute();
		((Attribute) pose).values = new Track[] {track};
		return pose;
	}

	@Test
	void modelRendererBlendsTwoPosesThroughNativeBatch2() {
		ProxyHost host = host();
		Object first = effect(1);
		Object second = effect(2);
		NativeBatch2 model = model(host, null, new Object[] {first, second});
		Object owner = new GroupTable();
		TransformList list = new TransformList();
		list.size = 2 * 1476109661;
		((BaseHolder) owner).base = list;
		((ByteBuffer2) owner).kinds = new int[] {1, 1};
		((GroupTable) owner).groups = new int[][] {{1}, {2}};
		((Attribute) owner).values = new int[] {65535, 65535};

		// halfway from 0 to 100 for id 0; id 1 holds its from value (30) because the to entry has flag bit 1
		Object from = pose(owner, new short[] {0, 1}, new short[] {0, 30}, new byte[] {0, 0});
		Object to = pose(owner, new short[] {0, 1}, new short[] {100, 0}, new byte[] {0, 1});
		model.drawModel(from, 0, to, 0, 1, 2, 0, 65535, false, null);
		model.attach(new Transform());
		assertArrayEquals(new int[] {60, 11, 12}, effectPosition(first));
		assertArrayEquals(new int[] {50, 21, 22}, effectPosition(second));
	}

	@Test
	void transitionTakesTheSizeOfItsLastBindingAndRejectsAMismatch() {
		ProxyHost host = host();
		Transition target = new Transition(host);
		fa sprite = new fa(host, 8, 4, false);
		target.attachColor(0, sprite);
		assertEquals(8, target.getWidth());
		assertEquals(4, target.getHeight());
		assertThrows(RuntimeException.class, () -> target.attachDepth(new NativeImage(4, 8)));
		assertThrows(RuntimeException.class, () -> target.attachColor(1, null));
		target.attachDepth(new NativeImage(8, 4));
		target.attachColor(0, null);
		assertEquals(8, target.getWidth());
		target.attachDepth(null);
		assertEquals(0, target.getWidth());
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import unnamednative.Calls;

// The native renderer's own code on the stand-in library (stubs/native, loaded from java.library.path), which draws
// nothing: the tests check what the code hands the library (unnamednative.Calls) and the code's own rules.
class NativeTest {

	private static ProxyHost host() {
		// The host's frame is 64 x 32, so (63, 31) is its last pixel.
		return new ProxyHost(new java.awt.Canvas(), 64, 32);
	}

	private static long[] last(String name) {
		long[][] calls = Calls.last(name);
		// The arguments of the most recent call by that name.
		return calls[calls.length - 1];
	}

	private static SpriteFrame frame(int width, int height, byte[] alpha) throws Exception {
		Constructor<SpriteFrame> constructor = SpriteFrame.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		SpriteFrame frame = constructor.newInstance();
		frame.width = width;
		frame.height = height;
		// Every frame gets offsets 3 and 1 and two pixel bytes; only the size and alpha vary.
		frame.offsetX = 3;
		frame.offsetY = 1;
		frame.pixels = new byte[] {0, 1};
		frame.alpha = alpha;
		return frame;
	}

	@Test
	void theAlphaFontHandsOpaqueGlyphsWhereAFrameHasNoAlpha() throws Exception {
		ProxyHost host = host();
		SpriteFrame[] frames = {frame(2, 1, null), frame(1, 2, new byte[] {5, 6})};
		new NativeBatch(host, new NativeHandle(host, 0), null, frames, new Canvas[0]);
		// no palette; widths, heights, x and y offsets; then each glyph's alpha bytes
		assertArrayEquals(new long[] {-1, 2, 2, 1, 2, 1, 2, 2, 3, 3, 2, 1, 1, 2, 0, -1, 2, 5, 6}, last("NativeBatch.n"));
	}

	@Test
	void aSpriteFromPixelsHandsItsRowsAndSizeAndDrawsAtItsPlace() {
		ProxyHost host = host();
		Canvas sprite = host.createSprite(2, 3, 0, 3, new int[9], 2); // rows of 2 start at 3 and 6
		assertArrayEquals(new long[] {3, 3, 2, 2, 0}, last("fa.RA"));
		sprite.drawShaded(5, 6);
		// drawShaded(x, y) is handed on with 1, 0 and 1 after the position.
		assertArrayEquals(new long[] {((fa) sprite).nativeid, 5, 6, 1, 0, 1}, last("fa.Y"));
	}

	@Test
	void presentFreesTheQueuedObjectsAndShowsTheFrame() {
		ProxyHost host = host();
		NativeImage image = new NativeImage(4, 8);
		long id = image.nativeid;
		// Queued under 63; present is what frees it.
		NativeReleaser.release(63, image);
		host.clear(0x123456);
		host.present();
		assertTrue(Arrays.stream(Calls.last("NativeImage.za")).anyMatch(call -> Arrays.equals(call, new long[] {id, 0})), "freed, not kept");
		// Only the low 24 bits are compared, the clear colour's RGB.
		assertEquals(0x123456, host.frame.getRGB(63, 31) & 0xffffff);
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
		// Vertex i is (xs[i], ys[i], zs[i]): vertex 1 is (10, 11, 12), vertex 2 (20, 21, 22),
		// vertex 3 (30, 31, 32).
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
		// one point, one effect, the sizes, then the vertices of the point (1, 2, 3) and of the effect (2)
		assertArrayEquals(new long[] {1, 1, 0, 0, 0, 0, 4, 1, 2, 3, 2, 0}, last("NativeBatch2.U"));

		// the library hands back the vertices it keeps; attach spreads them over the point's and the effect's fields
		Transform moved = new Transform();
		moved.tx = 100;
		model.attach(moved);
		assertEquals(100, last("NativeBridge.points")[14]); // the transform's matrix, tx at 12
		Object node = ((Chain) point).node;
		assertArrayEquals(new int[] {10, 11, 12, 20, 21, 22, 30, 31, 32}, new int[] {
				((BitCount) node).bits * -873896483, ((BwtIndex) node).index * -2088091623, (Integer) ((OutputCursor) node).cursor * 1549459799,
				((StateTracker) node).state * 714035367, (Integer) ((ReadPosition) node).position * 735578355, (Integer) ((StateUpdater2) node).value * -810666341,
				((RunCounter) node).count * -797311077, (Integer) ((BaseTask) node).value * -2003536349, ((Buffer2) node).size * -2016779511});
		// Effect vertex 2 gives (20, 21, 22).
		assertArrayEquals(new int[] {20, 21, 22}, effectPosition(effect));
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
		// -1 in both entries: neither id has an alternate.
		track.altIds = new short[] {-1, -1};
		track.flags = flags;
		Object pose = new Attribute();
		((Attribute) pose).values = new Track[] {track};
		return pose;
	}

	@Test
	void modelRendererBlendsTwoPosesThroughNativeBatch2() {
		ProxyHost host = host();
		NativeBatch2 model = model(host, null, null);
		Object owner = new GroupTable();
		TransformList list = new TransformList();
		// A group count of 2, written through the field's factor.
		list.size = 2 * 1476109661;
		((BaseHolder) owner).base = list;
		((ByteBuffer2) owner).kinds = new int[] {1, 1};
		((GroupTable) owner).groups = new int[][] {{1}, {2}};
		((Attribute) owner).values = new int[] {65535, 65535};

		// halfway from 0 to 100 for id 0; id 1 holds its from value (30) because the to entry has flag bit 1
		Object from = pose(owner, new short[] {0, 1}, new short[] {0, 30}, new byte[] {0, 0});
		Object to = pose(owner, new short[] {0, 1}, new short[] {100, 0}, new byte[] {0, 1});
		// Step 1 of 2 from 0 towards 100 gives 0 + 100 * 1 / 2 = 50.
		model.drawModel(from, 0, to, 0, 1, 2, 0, 65535, false, null);
		long[][] moves = Calls.last("NativeBatch2.J");
		// the model, kind 1, x y z, no rotation, not flipped, then the group of the id
		assertArrayEquals(new long[] {model.nativeid, 1, 50, 0, 0, 0, 0, 1, 1}, moves[moves.length - 2]);
		assertArrayEquals(new long[] {model.nativeid, 1, 30, 0, 0, 0, 0, 1, 2}, moves[moves.length - 1]);
	}

	@Test
	void transitionTakesTheSizeOfItsLastBindingAndRejectsAMismatch() {
		ProxyHost host = host();
		Transition target = new Transition(host);
		fa sprite = new fa(host, 8, 4, false);
		target.attachColor(0, sprite);
		// The size is taken from the last binding: 8 x 4.
		assertEquals(8, target.getWidth());
		assertEquals(4, target.getHeight());
		// 4 x 8 is the same area turned round, and it is still refused.
		assertThrows(RuntimeException.class, () -> target.attachDepth(new NativeImage(4, 8)));
		// Clearing colour slot 1, never bound, throws.
		assertThrows(RuntimeException.class, () -> target.attachColor(1, null));
		target.attachDepth(new NativeImage(8, 4));
		// With the colour gone, the depth image keeps the size at 8.
		target.attachColor(0, null);
		assertEquals(8, target.getWidth());
		target.attachDepth(null);
		// With nothing attached the size drops to 0.
		assertEquals(0, target.getWidth());

		// as the host's current target a change goes to the library at once, an unbound side as 0
		long binds = Calls.count("ProxyHost.bindNative");
		NativeImage depth = new NativeImage(8, 4);
		target.attachDepth(depth);
		// While the target is not the host's current one, nothing goes to the library.
		assertEquals(binds, Calls.count("ProxyHost.bindNative"));
		host.current = target;
		target.attachColor(0, sprite);
		assertArrayEquals(new long[] {sprite.nativeid, depth.nativeid}, last("ProxyHost.bindNative"));
	}
}

/*
 * Holds three static handles and a palette array, all created once at class load; the outer
 * palette array has two slots that start null.
 */
package unnamed;

final class ByteFormat {

	static Object primaryHandle;
	static Object secondaryHandle;
	static long lastTick;
	static Object tertiaryHandle;
	static int[][][] paletteBuffers;

	static {
		primaryHandle = ObjectFactory2.create(4, new ComponentHolder(), 2146386065, 1);
		secondaryHandle = HandlerFactory.create(-98, 625, new ByteBuffer2());
		tertiaryHandle = HandlerFactory.create(-127, 0, new ByteBuffer2());
		paletteBuffers = new int[2][][];
	}
}

/*
 * Gives an object a seed state and a seed buffer, and stores the seed multiplied by a fixed long
 * constant, with normal overflow wraparound.
 */
package unnamed;

final class SeedInitializer {
	
	final static Object initWithSeed(Object obj, long seed) {
		// This runs first so that data is a SeedState before the seed is written into it.
		ensureState(obj);
		((ByteBuffer2) obj).buffer = new SeedBuffer(obj);
		((SeedState) ((ComponentHolder) obj).data).seed = -2128288353123506285L * seed;
		return obj;
	}
	
	private final static void ensureState(Object obj) {
		if (((ComponentHolder) obj).data == null)
			((ComponentHolder) obj).data = new SeedState();
	}
}

package unnamed;

// The queue of sound effects a script asks for: each request waits here until the start plays it.
final class Mixer {

	static final int[] ids = new int[50];
	static final int[] loops = new int[50];
	static final int[] delays = new int[50];
	static final int[] rates = new int[50];
	static final int[] volumes = new int[50];
	static int count;

	/**
	 * Synchronized on the class, so two threads cannot fill the same slot. Readers of the arrays
	 * must lock Mixer.class too.
	 */
	static final synchronized void mix(int delay, byte check, int rate, int id, int loopCount, int volume) {
		// Once 50 requests are waiting, further requests are dropped without notice.
		if (count < ids.length) {
			ids[count] = id;
			loops[count] = loopCount;
			delays[count] = delay;
			rates[count] = rate;
			volumes[count] = volume;
			count++;
		}
	}

	static int seed;
}

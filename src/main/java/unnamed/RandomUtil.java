package unnamed;

import java.util.Random;

final class RandomUtil {
	// a value from 0 up to bound - 1
	static final int nextInt(int bound, byte check, Random random) {
		// check is not read. A bound of 0 or less makes nextInt throw IllegalArgumentException.
		return random.nextInt(bound);
	}
}

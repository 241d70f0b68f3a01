package unnamed;

final class Tables {

	static int[] values = new int[632];
	// other names of values
	static int[] constants = values;
	static int[] codes = values;
	static int[] charCodes = values;

	static {
		values[11] = -2;
		// the stream cipher's round (StateUpdater2.releaseSlots): 256 words, the half-way offset, the index mask, the word-offset mask
		values[167] = -257;
		values[173] = 128;
		values[38] = 255;
		values[379] = 1020;
	}
}

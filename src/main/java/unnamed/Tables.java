package unnamed;

final class Tables {

	static int[] values = new int[632];
	// other names of values
	static int[] constants = values;
	static int[] codes = values;
	static int[] charCodes = values;
	static int[] table = values;

	static {
		// Slots not set below stay zero.
		values[11] = -2;
		// the stream cipher's round (StateUpdater2.releaseSlots): 256 words, the half-way offset, the index mask, the word-offset mask
		values[167] = -257;
		values[173] = 128;
		values[38] = 255;
		values[379] = 1020;
		// the leap-year rule of script opcode 41 (EventDispatcher.setFlag): a year divisible by 4 is a leap year unless
		// divisible by values[205] and not by values[334], the century and four-century divisors
		values[205] = 100;
		values[334] = 400;
		// EntityDecoder.decodeObject's guard divides by values[369]: it must not be zero
		values[369] = 1;
	}
}

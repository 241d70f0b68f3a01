package unnamed;

// Bit masks: masks[n] has the low n bits set (ObjectPool2's pool ring index).
final class MaskTable {
	static int[] masks = new int[33];

	static {
		// masks[n] = (1 << n) - 1; for example, masks[3] = 7.
		for (int n = 0; n < 32; n++)
			masks[n] = (1 << n) - 1;
		// This slot is set on its own because Java shifts an int by only the low 5 bits. 1 << 32
		// is 1, so the loop's formula would give 0.
		masks[32] = -1;
	}
}

package unnamed;

/**
 * Packs TextureFormat ordinals into one long, slot n starting at bit pixelBudget * n in the order
 * they are appended, and counts the slots. getSlot shifts the wanted slot down, keeps its low four
 * bits and maps that code back through TextureFormat.fromCode.
 */
final class PackedFormatSet {
	private long packed;
	private int count;

	private final int extractField(int index) {
		int bitOffset = TextureFormat.pixelBudget * index;
		long shifted = packed >> bitOffset;
		int value = (int) shifted;
		return value & 15;
	}

	final TextureFormat getSlot(int index) {
		int formatCode = extractField(index);
		return TextureFormat.fromCode(formatCode);
	}

	final int getCount() {
		return count;
	}

	PackedFormatSet(TextureFormat[] formats) {
		int i = 0;

		while (i < formats.length) {
			TextureFormat format = formats[i++];
			appendSlot(format);
		}
	}

	PackedFormatSet(TextureFormat format) {
		packed = format.ordinal;
		count = 1;
	}

	private final void appendSlot(TextureFormat format) {
		packed |= (long) format.ordinal << TextureFormat.pixelBudget * count++;
	}
}

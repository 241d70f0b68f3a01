package unnamed;

/**
 * Exposes two parallel index arrays taken from the source, read either at the selection's current
 * index or at a given index.
 */
final class IndexedCursor extends BaseEntry {
	private Selection cursor;
	int[] primaryIndices = null;
	int[] secondaryIndices = null;

	@Override
	final boolean accepts(int index) {
		return true;
	}

	final int getPrimary() {
		return primaryIndices[cursor.getIndex()];
	}

	final int getSecondary() {
		return secondaryIndices[cursor.getIndex()];
	}

	IndexedCursor(Selection selection, Object source) {
		super(source);
		this.cursor = selection;
		this.primaryIndices = (int[]) ((PrimarySource) source).primary;
		this.secondaryIndices = (int[]) ((SecondarySource) source).secondary;
	}

	// Secondary entries are tagged with bit 16
	@Override
	final int computeLevel(int index) {
		// Example: primary -1 and secondary 5 give 0x10005, primary 3 gives 3 whatever the
		// secondary is, and both -1 give -1.
		int primary = primaryIndices[index];
		int secondary = secondaryIndices[index];
		if (primary != -1)
			return primary;
		if (secondary != -1)
			return secondary | 0x10000;
		return -1;
	}
}

package unnamed;

final class Loader {
	// The ids of the files of an archive group: 0, 1, ... up to the first that is missing; null for an empty group.
	static int[] loadIds(int group, Object archive, byte guard) {
		// Probing stops at the first missing file, so a gap ends the list: files 0, 1 and 3 give
		// ids {0, 1}.
		int count = 0;
		while (DataHolder.fetchBytes(group, count, archive, (byte) -110) != null)
			count++;
		if (count == 0)
			return null;
		int[] ids = new int[count];
		// Each id equals its position in the array.
		for (int i = 0; i < count; i++)
			ids[i] = i;
		return ids;
	}

	// Whether what a shader binding waits for is loaded (StateBinder.loadState): a loader that exists is.
	final boolean isReady() {
		return true;
	}
}

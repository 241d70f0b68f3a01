package unnamed;

final class Collectors {
	// Whether tile x/y of the level lies in the area: then pos holds level, x, y (MapScene.updateMapMarkers).
	static boolean collect(int level, int x, boolean flag, int[] pos, Object area, int y) {
		// With no area, or a tile outside it, pos is left untouched. pos must hold at least three
		// entries.
		if (area == null || !Matchers.matches(x, (byte) -41, y, area))
			return false;
		pos[0] = level;
		pos[1] = x;
		pos[2] = y;
		return true;
	}
}

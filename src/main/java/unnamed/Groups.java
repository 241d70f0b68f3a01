package unnamed;

final class Groups {
	// A list of markers (MapScene.collectMarkers): a NodeListAlt list.
	static Object create(Object list) {
		// Both methods only forward to Links; the list handling lives there.
		return Links.wrap(list);
	}

	static void add(Object list, Tag marker) {
		Links.append(list, marker);
	}
}

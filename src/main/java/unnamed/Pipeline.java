package unnamed;

/**
 * build needs slot to be a ByteBuffer2, Attribute, ComponentHolder, Chain and Slot at once. A
 * failed cast throws ClassCastException, and any fields written before it stay set. A null slot
 * throws at the first write.
 */
final class Pipeline {
	// A world map area read by MapScene.loadScene, made in the slot it is given: regionName (the file its tiles are in,
	// ByteBuffer2.value), id (Info.id), background (the colour of its empty tiles, -1 a checker: Location.screenY), shown
	// (Activity.active), its rectangles (an empty list in Chain.value that loadScene fills) and its cache node
	// (Slot.event, an Entry). The label, the other value and the two kind bytes are read but not kept.
	static Object build(Object slot, int kind, byte guard, int subKind, String label, int background, int id, int value, boolean shown, String regionName) {
		((ByteBuffer2) slot).value = regionName;
		// A fresh Info on every call, so two areas never share one.
		Info info = new Info();
		// Stored multiplied, with int overflow wrapping silently; compare Info.id only with values
		// encoded the same way.
		info.id = id * 1491734723;
		// The background is encoded the same way: -1 (the checker) is stored as 2096952407.
		info.screenY = background * -2096952407;
		((Attribute) slot).info = info;
		// A fresh Activity that holds only the shown flag.
		Activity activity = new Activity();
		activity.active = shown;
		((ComponentHolder) slot).payload = activity;
		((Chain) slot).value = Links.wrap(new ByteBuffer2());
		Entry entry = new Entry();
		// The entry points back at slot, so slot.event.node is slot itself.
		entry.node = slot;
		((Slot) slot).event = entry;
		// The slot passed in is returned, now filled; no new area object is made.
		return slot;
	}
}

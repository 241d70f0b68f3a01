package unnamed;

final class SpawnBuilder {
	// One rectangle of a world map area (MapScene.loadScene): tiles minX..maxX, minY..maxY on the level. The holder's
	// payload is its list node (a Node whose object is {level, minX, minY, maxX, maxY}); the rest is read but not kept.
	static Object build(int minY, int minX, int kind, int maxX, int rotation, Object holder, int type, int maxY, byte guard, int height, int level) {
		Node node = new Node();
		// The array order is level, minX, minY, maxX, maxY, not the parameter order.
		node.object = new int[] {level, minX, minY, maxX, maxY};
		((ComponentHolder) holder).payload = node;
		return holder;
	}
}

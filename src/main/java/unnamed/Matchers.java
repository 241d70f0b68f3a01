package unnamed;

final class Matchers {
	// Whether tile x/y lies in one of the area's rectangles (see SpawnBuilder).
	static boolean matches(int x, byte guard, int y, Object area) {
		Object rects = ((Chain) area).value;
		for (Node node = (Node) Links.first(rects); node != null; node = (Node) Links.next(rects)) {
			int[] rect = (int[]) node.object;
			// rect[0] is not compared. Both bounds are inclusive: x runs from rect[1] to rect[3],
			// y from rect[2] to rect[4].
			if (x >= rect[1] && x <= rect[3] && y >= rect[2] && y <= rect[4])
				return true;
		}
		return false;
	}
}

package unnamed;

// The hook WorkQueue.takeEntry calls on an entry before taking it; the first commit gives it no body.
class Tracker {

	/**
	 * Returns at once; neither value nor grid is touched.
	 */
	static void track(Object value, int check, Object grid) {
	}
}

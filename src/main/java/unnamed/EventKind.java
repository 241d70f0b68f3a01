package unnamed;

// The kind of event EntityBase.runChecks posts.
final class EventKind {
	/**
	 * Static and shared; null until some caller assigns a kind.
	 */
	static Object current;
}

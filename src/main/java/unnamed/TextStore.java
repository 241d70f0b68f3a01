package unnamed;

// The text EventDispatcher.setValue clears when the value changes.
final class TextStore {
	/**
	 * Null until assigned; being static, one text serves the program.
	 */
	static String text;
}

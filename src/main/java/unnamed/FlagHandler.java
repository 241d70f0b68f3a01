package unnamed;

// The flag GameInvoker.applyFlag sets before a call into the page.
final class FlagHandler {
	static boolean flag;

	/**
	 * Overwrites the one shared static flag, so the last caller wins.
	 */
	static void apply(boolean value) {
		flag = value;
	}
}

package unnamed;

// The list of registered entries (StringTable.registerEntry).
final class EntryRegistry {
	/**
	 * This field is static, so one list is shared by every caller, and it stays null until
	 * something assigns it.
	 */
	static Object entries;
}

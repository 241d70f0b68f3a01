package unnamed;

// The table of active definitions ScriptOps.pushValue looks a definition up in.
final class ActiveDefinitions {
	/**
	 * Stays null until some code assigns it; every reader shares this one table.
	 */
	static Object table;
}

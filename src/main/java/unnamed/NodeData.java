package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class NodeData extends Config {
	/**
	 * Every field is typed Object, so each reader casts it to the kind it expects.
	 */
	Object data;
	Object empty;
	Object flags;
	Object indices;
	Object intStack;
	Object intValues;
	Object samples;
	Object table;
	Object values;

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode278(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}

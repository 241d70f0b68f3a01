package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class ComponentHolder extends NodeData {
	/**
	 * The fields are untyped. Each reader casts a field to the type it expects, so a store of the
	 * wrong kind shows up only as a ClassCastException at the reader.
	 */
	Object anchor;
	Object attachment;
	Object body;
	Object buffer;
	Object component;
	Object config;
	Object counter;
	Object definition;
	Object extra;
	Object f_2;
	Object inner;
	Object instruction;
	// a script's instructions (Dispatcher.dispatch runs them in turn)
	Object instructions;
	Object iterable;
	Object iterator;
	Object link;
	Object node;
	Object owner;
	Object payload;
	Object root;
	Object settings;
	Object subtype;
	Object table;
	Object tiles;
	Object value;
	Object cursor;
	Object data;
	Object permutation;
	Object slot;
	/**
	 * The fields hold references that callers share. Nothing here copies them or clears them.
	 */
	Object slots;

	// InputBinder calls it (null, -1, -51, null) only for a Host whose listener equals false, which no listener does
	static void initialize(Object target, int index, int check, Object source) {
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode24(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode557(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}

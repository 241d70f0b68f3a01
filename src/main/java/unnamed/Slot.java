package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class Slot extends ObjectTable {
	/**
	 * Every field is typed Object and starts null, so each reader casts to the type it expects; a
	 * cast to the wrong type throws ClassCastException.
	 */
	Object V;
	Object cameraPosition;
	Object content;
	Object data;
	Object driver;
	Object entries;
	Object event;
	Object hashKey;
	Object holder;
	Object info;
	Object item;
	Object keys;
	Object kind;
	Object location;
	Object node;
	Object pos;
	Object slotValue;
	Object store;
	Object target;
	Object value;
	Object values;

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode161(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode495(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode769(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode789(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}

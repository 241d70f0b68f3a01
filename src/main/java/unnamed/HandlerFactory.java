package unnamed;

// Makes the holder of a message kind (its id and size are the callers' record of it); build and a are other names.
class HandlerFactory {

	static Object create(int id, int size, Object holder) {
		// Returns holder as given; id and size are not read here.
		return holder;
	}

	static Object build(int id, int size, Object holder) {
		return create(id, size, holder);
	}

	static Object a(int id, int size, Object holder) {
		return create(id, size, holder);
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode687(int check, Object obj) {
		// Always throws UnsupportedOperationException, so a script reaching this opcode ends
		// there.
		throw new UnsupportedOperationException();
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode909(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}

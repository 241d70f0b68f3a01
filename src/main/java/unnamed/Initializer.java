package unnamed;

final class Initializer {
	// readies a new definition before its opcodes are decoded: its fields start at their zero values
	static final void init(byte check, Object definition) {
	}

	// other name of init for Dispatcher.initWithArray, which has filled the definition's values
	static final void finish(int check, Object definition) {
		init((byte) check, definition);
	}
}

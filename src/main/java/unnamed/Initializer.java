package unnamed;

final class Initializer {
	// readies a new definition before its opcodes are decoded: its fields start at their zero values
	static final void init(byte check, Object definition) {
	}
}

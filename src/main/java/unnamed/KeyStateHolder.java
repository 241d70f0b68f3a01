package unnamed;

// The input holder of InputBinder: its key-down flags (by the program's key code) beside the queues of the chain.
class KeyStateHolder extends Attribute {
	/**
	 * Needs at least 112 entries because mapped codes run 0..111; a shorter array throws in
	 * InputListener.
	 */
	boolean[] flags;
}

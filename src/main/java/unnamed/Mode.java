package unnamed;

final class Mode {
	// the kind of the slot request message (its opcode, an Integer), set by the start
	static Object active;
}

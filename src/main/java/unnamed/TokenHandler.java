package unnamed;

// Decodes one opcode of a definition stream (Dispatcher.runStream) into its record: OpcodeDispatcher.applyOpcode under another name.
final class TokenHandler {
	static final void handle(int check, Object record, ByteReader stream, int opcode) {
		// check is not passed on: the dispatcher always gets 1.
		OpcodeDispatcher.applyOpcode(stream, 1, record, opcode);
	}
}

package unnamed;

final class ResourceLoader3 {
	// decodes a definition from its opcode stream (opcodes until 0), as StreamCodec.processStream does
	static final void decode(Object definition, int check, ByteReader reader) {
		StreamCodec.processStream(false, definition, reader);
	}
}

package unnamed;

final class Resolver2 {

	// makes an outgoing packet of a kind (its opcode, an Integer): its first byte is the opcode plus the next word of
	// the connection's stream cipher. The byte buffer hangs two links down (ByteBuffer2.inner, Animation.link).
	static final Object resolve(Object kind, Object cipher, int check) {
		// A fixed 5000-byte buffer whose first write is the opcode byte.
		ValueSource buffer = new ValueSource(new byte[5000]);
		buffer.writeByte(((Integer) kind).intValue() + Factory.next(cipher), 1208207843);
		// Each wrapper sets inner and link to the same object, so either cast reaches the buffer.
		ByteBuffer2 link = new ByteBuffer2();
		link.inner = buffer;
		((Animation) link).link = buffer;
		ByteBuffer2 packet = new ByteBuffer2();
		packet.inner = link;
		((Animation) packet).link = link;
		return packet;
	}

	static String getText(byte check, Object entry) {
		throw new UnsupportedOperationException();
	}
}

package unnamed;

final class Flusher {

	// sends the bytes written to a packet (made by Resolver2.resolve) over the server connection
	static final void flush(Object packet, Object connection, boolean check) {
		// Only the buffer's first bytes, up to its encoded position, are sent; data past that is
		// left out.
		Object link = ((ByteBuffer2) packet).inner;
		ByteReader buffer = (ByteReader) ((ByteBuffer2) link).inner;
		try {
			java.io.OutputStream out = Factory.socket.getOutputStream();
			out.write(buffer.data, 0, buffer.position * 1208207843);
			out.flush();
		} catch (java.io.IOException ex) {
			// flush cannot throw a checked exception, so a failed write surfaces as
			// UncheckedIOException.
			throw new java.io.UncheckedIOException(ex);
		}
	}
}

package unnamed;

final class StreamBridge extends BufferHolder implements ByteSource {
	@Override
	public final void readInto(int capacity, byte[] buffer, int length) {
		this.writeBytes(buffer, length);
	}

	@Override
	public final long position() {
		return this.buffer.getAddress();
	}

	@Override
	public final int available() {
		return 0;
	}

	StreamBridge(RenderContext device, int bufferCapacity, byte[] data,
			int offset) {
		super(device, data, offset);
	}
}

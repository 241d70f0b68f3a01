/*
 * Builds a Direct3D vertex declaration from channel format groups. Each group is one stream, and
 * each format in it becomes an eight-byte element written into the device's shared scratch buffer.
 * That buffer is then passed to CreateVertexDeclaration. On finalization the returned handle is
 * given back through the device's addHandle.
 */
package unnamed;

import jagdx.IDirect3DDevice;

import java.nio.ByteBuffer;

final class VertexDeclaration extends ChannelGroup {
	private TextureFormats device;
	/**
	 * Zero means no declaration is held, so release acts only once.
	 */
	long declarationHandle = 0L;

	static ByteBuffer putUsage(ByteBuffer buffer, byte b) {
		return buffer.put(b);
	}

	static ByteBuffer putOffset(ByteBuffer buffer, short s) {
		return buffer.putShort(s);
	}

	private final void releaseDeclaration() {
		if (this.declarationHandle != 0L) {
			this.device.addHandle(this.declarationHandle);
			this.declarationHandle = 0L;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		this.releaseDeclaration();
		super.finalize();
	}

	static ByteBuffer putType(ByteBuffer buffer, byte b) {
		return buffer.put(b);
	}

	VertexDeclaration(TextureFormats device, PackedFormatSet[] formats) {
		super(formats);
		this.device = device;
		byte usageIndex = 0;
		ByteBuffer scratch = this.device.scratch;
		scratch.clear();
		// Offsets restart at zero for each stream and grow by each format's byte size, while
		// usageIndex runs on across all streams.
		for (short stream = 0; stream < this.channels.length; ++stream) {
			short offset = 0;
			PackedFormatSet group = this.channels[stream];
			for (int i = 0; i < group.getCount(); ++i) {
				TextureFormat format = group.getSlot(i);
				if (format == TextureFormat.RGB888) {
					this.writeElement(scratch, stream, offset, (byte)2, (byte)0, (byte)0, (byte)0);
				} else if (format == TextureFormat.RGBA8888) {
					this.writeElement(scratch, stream, offset, (byte)2, (byte)0, (byte)3, (byte)0);
				} else if (format == TextureFormat.DEPTH24) {
					this.writeElement(scratch, stream, offset, (byte)4, (byte)0, (byte)10, (byte)0);
				} else if (format == TextureFormat.ALPHA8) {
					// The four formats from here on take successive usage indices. A stream
					// holding ALPHA8 then LUMINANCE gets 0 and 1, and an RGB565 in a later stream
					// gets 2.
					byte b = usageIndex;
					usageIndex = (byte)(b + 1);
					this.writeElement(scratch, stream, offset, (byte)0, (byte)0, (byte)5, b);
				} else if (format == TextureFormat.LUMINANCE) {
					byte b = usageIndex;
					usageIndex = (byte)(b + 1);
					this.writeElement(scratch, stream, offset, (byte)1, (byte)0, (byte)5, b);
				} else if (format == TextureFormat.RGB565) {
					byte b = usageIndex;
					usageIndex = (byte)(b + 1);
					this.writeElement(scratch, stream, offset, (byte)2, (byte)0, (byte)5, b);
				} else if (format == TextureFormat.INDEXED8) {
					byte b = usageIndex;
					usageIndex = (byte)(b + 1);
					this.writeElement(scratch, stream, offset, (byte)3, (byte)0, (byte)5, b);
				}
				offset += format.byteSize;
			}
		}
		// The trailing element, with stream 255, ends the list.
		this.writeElement(scratch, (short)255, (short)0, (byte)17, (byte)0, (byte)0, (byte)0);
		this.declarationHandle = IDirect3DDevice.CreateVertexDeclaration(this.device.device, this.device.scratch);
	}

	static ByteBuffer putUsageIndex(ByteBuffer buffer, byte b) {
		return buffer.put(b);
	}

	static ByteBuffer putMethod(ByteBuffer buffer, byte b) {
		return buffer.put(b);
	}

	static ByteBuffer putStream(ByteBuffer buffer, short s) {
		return buffer.putShort(s);
	}

	/**
	 * Two shorts followed by four bytes make up each eight-byte element, written in this order.
	 */
	private final void writeElement(ByteBuffer buffer, short stream, short offset, byte type, byte method, byte usage, byte usageIndex) {
		VertexDeclaration.putStream(buffer, stream);
		VertexDeclaration.putOffset(buffer, offset);
		VertexDeclaration.putType(buffer, type);
		VertexDeclaration.putMethod(buffer, method);
		VertexDeclaration.putUsage(buffer, usage);
		VertexDeclaration.putUsageIndex(buffer, usageIndex);
	}
}

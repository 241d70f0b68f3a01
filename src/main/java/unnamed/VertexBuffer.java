package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import java.nio.ByteBuffer;

final class VertexBuffer extends BaseEvent {
	int paletteIndex;
	float brightness;
	Object source;
	int maxIndex = 0;
	int minIndex = 0;
	int vertexCount = 0;
	private int[] bitmask;
	int count = 0;
	GpuBuffer result;
	private Stream stream;

	private NativeHeapBuffer buffer;

	private GridMesh owner;
	private Window renderer;

	final void mark(int x, int y, int bit) {
		bitmask[(y * (owner.width * 187833271) + x)] |= 1 << bit;
		count += 1;
	}

	static ByteBuffer putShortInto(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}

	final void allocate(int i) {
		buffer = renderer.allocateBuffer(i * 4, true);
		stream = new Stream(buffer, 0, i * 4);
	}

	final void emitIndices(int[] indices, int indexCount) {
		vertexCount = 0;
		minIndex = 32767;
		maxIndex = -32768;

		ByteBuffer out = renderer.indexBuffer;

		int idx = 0;
		while (idx < indexCount) {
			int i = indices[idx++];
			short[] verts = owner.indices[i];
			if (verts != null) {
				int mask = bitmask[i];
				if (mask != 0) {
					int j = 0;
					int bit = 0;
					// one mask bit per triangle of three indices
					while (j < verts.length) {
						if ((mask & 1 << bit++) != 0) {
							for (int k = 0; k < 3; k++) {
								int val = verts[j++];
								val &= 65535;

								if (val > maxIndex)
									maxIndex = val;
								if (val < minIndex)
									minIndex = val;

								putShortInto(out, (short)val);
							}
							vertexCount += 3;
						} else
							j += 3;
					}
				}
			}
		}
	}

	final void writeVertex(int position, int color, int alpha, float brightness) {
		if (paletteIndex != -1) {
			Object entry = renderer.definitions.get(paletteIndex, 21070);
			int blend = ((Header)((ComponentHolder)entry).cursor).blend & 0xFF;
			if ((blend != 0) && (((BlendInfo)((ComponentHolder)entry).cursor).mode != 4)) {
				int target;
				if (alpha < 0)
					target = 0;
				else if (alpha > 127)
					target = 16777215;
				else {
					target = alpha * 131586;
				}
				if (blend == 256)
					color = target;
				else {
					int weightSrc = blend;
					int weightDst = 256 - blend;
					color = (((target & 0xFF00FF) * weightSrc + (color & 0xFF00FF) * weightDst & 0xFF00FF00) + ((target & 0xFF00) * weightSrc + (color & 0xFF00) * weightDst & 0xFF0000) >> 8);
				}
			}
			int gain = ((GainInfo)((ComponentHolder)entry).cursor).gain & 0xFF;
			if (gain != 0) {
				gain += 256;

				int red = ((color & 0xFF0000) >> 16) * gain;
				if (red > 65535) {
					red = 65535;
				}

				int green = ((color & 0xFF00) >> 8) * gain;
				if (green > 65535) {
					green = 65535;
				}

				int blue = (color & 0xFF) * gain;
				if (blue > 65535) {
					blue = 65535;
				}
				color = (red << 8 & 0xFF0000) + (green & 0xFF00) + (blue >> 8);
			}
		}
		if (brightness != 1.0F) {
			int red = color >> 16 & 0xFF;
			int green = color >> 8 & 0xFF;
			int b = color & 0xFF;
			red = (int)(red * brightness);
			if (red < 0)
				red = 0;
			else if (red > 255)
				red = 255;
			green = (int)(green * brightness);
			if (green < 0)
				green = 0;
			else if (green > 255)
				green = 255;
			b = (int)(b * brightness);
			if (b < 0)
				b = 0;
			else if (b > 255)
				b = 255;
			color = red << 16 | green << 8 | b;
		}
		stream.c(position * 4);
		if (renderer.colorOrder == 0) {
			stream.d((byte)color);
			stream.d((byte)(color >> 8));
			stream.d((byte)(color >> 16));
		} else {
			stream.d((byte)(color >> 16));
			stream.d((byte)(color >> 8));
			stream.d((byte)color);
		}
	}

	final void release(int count) {
		stream.c();
		result = renderer.createBuffer(false);
		result.upload(count * 4, 4, buffer);
		buffer = null;
		stream = null;
	}

	final void writeTerminator(int position) {
		stream.c(position * 4 + 3);
		stream.d(-1);
	}

	VertexBuffer(GridMesh owner, int paletteIndex, int brightness, Object source) {
		this.owner = owner;
		renderer = this.owner.renderer;
		this.paletteIndex = paletteIndex;
		this.brightness = brightness;
		this.source = source;

		bitmask = new int[this.owner.width * 187833271 * (this.owner.height * -1368672017)];
		byte paletteVal = 10;
		if (paletteIndex >= 0) {
			Object entry = renderer.definitions.get(paletteIndex, 21070);
			if (((BlendInfo)((ComponentHolder)entry).cursor).mode > 0)
				paletteVal = ((BlendInfo)((ComponentHolder)entry).cursor).mode;
		}
		renderer.prepare(paletteVal);
		renderer.prepare(3);
	}
}

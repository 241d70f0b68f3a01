/*
 * Collects triangle indices for chosen faces of a MapLevel, fills a per-vertex colour buffer, and
 * draws through the RenderContext with a matrix scaled by 1/scale. Colours are written between
 * beginBuffer and finishBuffer; finishBuffer uploads them into the array buffer held in indices
 * and drops the staging buffer and stream, so shadeVertex and prepareFill only work in between.
 * markFace sets per-cell bits in faceMasks, and drawFaces reads them to choose which vertex
 * triples to emit.
 */
package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

final class MeshBuffer extends BaseEvent {

	private NativeHeapBuffer heapBuffer;
	private StreamBridge indexArray;
	private RenderContext renderState;
	/**
	 * One bit mask per cell, where bit k selects the kth triple of vertex indices in that cell.
	 */
	private int[] faceMasks;
	float scale;
	private SpriteSlot indices;
	private Stream stream;
	private MapLevel model;
	int modelId;
	Object target;

	final void drawFaces(int[] indices, int faceCount) {
		int vertexCount = 0;
		ByteReader reader = renderState.indexBuffer;
		reader.position = 0;
		// Both branches emit the same indices and differ only in the byte order of each short.
		// Example: mask 0b101 over nine indices emits triples 0 and 2, six indices.
		if (renderState.bigEndian)
			for (int m = 0; m < faceCount; m++) {
				int idx = indices[m];
				short[] vertices = model.cellVertices[idx];
				int mask = faceMasks[idx];
				if (mask != 0 && vertices != null) {
					int bit = 0;
					int v = 0;
					while (v < vertices.length)
						if ((mask & 1 << bit++) != 0) {
							reader.writeShort((byte) -93, vertices[v++] & 0xffff);
							vertexCount++;
							reader.writeShort((byte) -122, vertices[v++] & 0xffff);
							vertexCount++;
							reader.writeShort((byte) -122, vertices[v++] & 0xffff);
							vertexCount++;
						} else
							v += 3;
				}
			}
		else
			for (int m = 0; m < faceCount; m++) {
				int idx = indices[m];
				short[] vertices = model.cellVertices[idx];
				int mask = faceMasks[idx];
				if (mask != 0 && vertices != null) {
					int bit = 0;
					int v = 0;
					while (v < vertices.length)
						if ((mask & 1 << bit++) != 0) {
							reader.writeShortLE(vertices[v++] & 0xffff, -18296);
							vertexCount++;
							reader.writeShortLE(vertices[v++] & 0xffff, -18296);
							vertexCount++;
							reader.writeShortLE(vertices[v++] & 0xffff, -18296);
							vertexCount++;
						} else
							v += 3;
				}
			}
		// When no mask bit matched, nothing is uploaded or drawn.
		if (vertexCount > 0) {
			indexArray.readInto(5123, reader.data, reader.position * 1208207843);
			renderState.bindArrays(model.positions, model.normals, this.indices, model.texCoords);
			renderState.setMaterial(modelId, (model.flags & 7) != 0, (model.flags & 8) != 0);
			if (renderState.environmentMapping)
				renderState.bindEnvironment(Integer.MAX_VALUE, target);
			OpenGL.glMatrixMode(5890);
			// Pushing the matrix here and popping it after the draw keeps the 1/scale scaling
			// confined to this draw.
			OpenGL.glPushMatrix();
			OpenGL.glScalef(1.0F / scale, 1.0F / scale, 1.0F);
			OpenGL.glMatrixMode(5888);
			renderState.bindArrays(model.positions, model.normals, this.indices, model.texCoords);
			renderState.drawElements(indexArray, 4, 0, vertexCount);
			OpenGL.glMatrixMode(5890);
			OpenGL.glPopMatrix();
			OpenGL.glMatrixMode(5888);
		}
	}

	final void prepareFill(int vertexCount) {
		stream.c(vertexCount * 4 + 3);
		stream.d(-1);
	}

	final void finishBuffer(int vertexCount) {
		stream.c();
		ChunkWriter buffer = renderState.createArrayBuffer(4, heapBuffer, vertexCount * 4, false);
		if (buffer instanceof VertexBuffer2)
			heapBuffer.c();
		// The uploaded colours become the third array that drawFaces passes to bindArrays.
		indices = new SpriteSlot(buffer, 5121, 4, 0);
		// With these cleared, beginBuffer must run again before more colours are written.
		heapBuffer = null;
		stream = null;
	}

	final void shadeVertex(int off, int vertexColour, int shade, float alpha) {
		int colour = vertexColour;
		if (modelId != -1) {
			Object mat = renderState.materials.getItem(modelId, 21070);
			int invTransparency = (((Header) ((ComponentHolder) mat).payload).blendWeight & 255);
			if (invTransparency != 0
					&& ((MaterialBase) ((ComponentHolder) mat).payload).mode != 4) {
				int lit;
				// shade is clamped to 0..127; 131586 is 0x020202, so each channel gets 2 × shade,
				// e.g. shade 127 gives 254 per channel.
				if (shade < 0)
					lit = 0;
				else if (shade > 127)
					lit = 16777215;
				else
					lit = 131586 * shade;
				if (invTransparency == 256)
					colour = lit;
				else {
					int transparency = invTransparency;
					// blendWeight is the grey's weight out of 256 and the vertex colour gets the
					// rest, e.g. 64 gives 192/256 colour plus 64/256 grey; red and blue are
					// blended together in one int via the 0xFF00FF mask, green separately.
					invTransparency = 256 - transparency;
					colour = ((((colour & 16711935) * invTransparency + (lit & 16711935)
							* transparency)
							& ~16711935) + (((colour & 65280) * invTransparency + (lit & 65280)
							* transparency) & 16711680)) >> 8;
				}
			}
			int ciSat = (((MaterialTint) ((ComponentHolder) mat).payload).saturation & 255);
			if (ciSat != 0) {
				// Each channel is multiplied by (saturation + 256)/256 and capped at 65535, which
				// is 255 after the shift; e.g. saturation 128 turns red 200 into 300, clamped to
				// 255.
				ciSat += 256;
				int r = ((colour & 16711680) >> 16) * ciSat;
				if (r > 65535)
					r = 65535;
				int g = ((colour & 65280) >> 8) * ciSat;
				if (g > 65535)
					g = 65535;
				int b = (colour & 255) * ciSat;
				if (b > 65535)
					b = 65535;
				colour = ((r << 8 & 16711680) + (g & 65280) + (b >> 8));
			}
		}
		if (alpha != 1.0F) {
			int r = colour >> 16 & 255;
			int g = colour >> 8 & 255;
			int b = colour & 255;
			r *= alpha;
			if (r < 0)
				r = 0;
			else if (r > 255)
				r = 255;
			g *= alpha;
			if (g < 0)
				g = 0;
			else if (g > 255)
				g = 255;
			b *= alpha;
			if (b < 0)
				b = 0;
			else if (b > 255)
				b = 255;
			colour = r << 16 | g << 8 | b;
		}
		stream.c(off * 4);
		stream.d((byte) (colour >> 16));
		stream.d((byte) (colour >> 8));
		stream.d((byte) colour);
	}

	final void markFace(int face, int outline, int effect) {
		// effect must be below 32, since Java takes int shift counts mod 32; drawFaces reads bit k
		// as the kth vertex triple of the cell.
		faceMasks[(outline * (187833271 * model.sizeX) + face)] |= 1 << effect;
	}

	MeshBuffer(MapLevel _model, int _modelId, int _scale, Object _target) {
		model = _model;
		renderState = model.context;
		modelId = _modelId;
		scale = _scale;
		target = _target;
		faceMasks = new int[(model.sizeX * 187833271 * (model.sizeZ * -1368672017))];
		indexArray = new StreamBridge(renderState, 5123, null, 1);
	}

	final void beginBuffer(int vertexCount) {
		heapBuffer = renderState.heap.a(vertexCount * 4, true);
		stream = new Stream(heapBuffer);
	}
}

/*
 * Creates a cube-map texture (OpenGL target 34067) and fills its six faces in turn, 34069 through
 * 34074. Depending on the constructor, the faces are left empty or filled from int arrays or from
 * byte arrays in a given format. Each constructor binds the texture before uploading, because the
 * GL calls act on the bound texture, and enables filtering last.
 */
package unnamed;

import jaggl.OpenGL;

final class NodeFactory extends RenderState2 {

	int size;

	NodeFactory(RenderContext ctx, Object internalFmt, Object sourceFmt, int size) {
		// The size passed to the superclass counts all six square faces, e.g. size 128 gives 98304
		// pixels.
		super(ctx, 34067, internalFmt, sourceFmt, size * size * 6, false);
		this.size = size;

		this.context.bindTexture(this);

		for (int face = 0; face < 6; ++face) {
			// A null data array with unsigned-byte type (5121) allocates each face without filling
			// it.
			OpenGL.glTexImage2Dub(34069 + face, 0,
					RenderContext.format(this.format, this.dataType),
					size, size, 0,
					RenderContext.getPixelFormat(this.format), 5121, null, 0);
		}

		this.setFiltering(true);
	}

	/**
	 * Ties a new TextureAttachment to this texture and the two given values.
	 */
	final RenderableSink createView(int first, int second) {
		return new TextureAttachment(this, first, second);
	}
	
	NodeFactory(RenderContext ctx, Object internalFmt, Object sourceFmt, int size, boolean hasAlpha, int[][] data) {
		super(ctx, 34067, internalFmt, sourceFmt, size * size * 6, hasAlpha);
		this.size = size;

		this.context.bindTexture(this);

		// The flag also given to the superclass picks the upload path: uploadMipmapsInt per face
		// when set, otherwise a single level-0 upload.
		if (hasAlpha) {
			for (int face = 0; face < 6; ++face) {
				// data must hold six arrays of size*size ints in the context's int pixel type,
				// laid out as BGRA (32993).
				uploadMipmapsInt(34069 + face,
						RenderContext.format(this.format, this.dataType), 
						size, size, 32993, this.context.intPixelType, data[face]);
			}
		} else {
			for (int face = 0; face < 6; ++face) {
				OpenGL.glTexImage2Di(34069 + face, 0,
						RenderContext.format(this.format, this.dataType),
						size, size, 0, 32993, this.context.intPixelType, data[face], 0); 
			}
		}

		this.setFiltering(true);
	}

	NodeFactory(RenderContext ctx, Object internalFmt, Object sourceFmt, int size, boolean hasAlpha, byte[][] data, Object dataFormat) {
		super(ctx, 34067, internalFmt, sourceFmt, size * size * 6, hasAlpha);
		this.size = size;

		this.context.bindTexture(this);

		for (int face = 0; face < 6; ++face) {
			// Unlike the other constructors, the source pixel format comes from dataFormat rather
			// than the texture's own format.
			OpenGL.glTexImage2Dub(34069 + face, 0,
					RenderContext.format(this.format, this.dataType),
					size, size, 0,
					RenderContext.getPixelFormat(dataFormat), 5121,
					data[face], 0);
		}

		this.setFiltering(true);
	}

	// an entry of an entity (EntityDecoder.decodeObject): its label (link) and size (data) holders
	static Object init(byte check, Object holder) {
		((ByteBuffer2) holder).link = new Header();
		((Chain) holder).data = new Buffer2();
		return holder;
	}
}

package unnamed;

import jaggl.OpenGL;

final class NodeFactory extends TextureBase {

	int size;

	NodeFactory(RenderContext ctx, Object internalFmt, Object sourceFmt, int size) {
		super(ctx, 34067, internalFmt, sourceFmt, size * size * 6, false);
		this.size = size;

		this.tracker.register(this);

		for (int face = 0; face < 6; ++face) {
			OpenGL.glTexImage2Dub(34069 + face, 0,
					RenderContext.format(this.internalFormat, this.sourceFormat),
					size, size, 0,
					RenderContext.channels(this.internalFormat), 5121, null, 0);
		}

		this.setFiltering(true);
	}

	final RenderAttachment createView(int first, int second) {
		return new TextureAttachment(this, first, second);
	}
	
	NodeFactory(RenderContext ctx, Object internalFmt, Object sourceFmt, int size, boolean hasAlpha, int[][] data) {
		super(ctx, 34067, internalFmt, sourceFmt, size * size * 6, hasAlpha);
		this.size = size;

		this.tracker.register(this);

		if (hasAlpha) {
			for (int face = 0; face < 6; ++face) {
				uploadFace(34069 + face,
						RenderContext.format(this.internalFormat, this.sourceFormat), 
						size, size, 32993, this.tracker.pixelType, data[face]);
			}
		} else {
			for (int face = 0; face < 6; ++face) {
				OpenGL.glTexImage2Di(34069 + face, 0,
						RenderContext.format(this.internalFormat, this.sourceFormat),
						size, size, 0, 32993, this.tracker.pixelType, data[face], 0); 
			}
		}

		this.setFiltering(true);
	}

	NodeFactory(RenderContext ctx, Object internalFmt, Object sourceFmt, int size, boolean hasAlpha, byte[][] data, Object dataFormat) {
		super(ctx, 34067, internalFmt, sourceFmt, size * size * 6, hasAlpha);
		this.size = size;

		this.tracker.register(this);

		for (int face = 0; face < 6; ++face) {
			OpenGL.glTexImage2Dub(34069 + face, 0,
					RenderContext.format(this.internalFormat, this.sourceFormat),
					size, size, 0,
					RenderContext.channels(dataFormat), 5121,
					data[face], 0);
		}

		this.setFiltering(true);
	}

}

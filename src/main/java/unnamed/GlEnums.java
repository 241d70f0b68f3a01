package unnamed;

// The OpenGL enum values the GL files name (as the OpenGL headers define them).
final class GlEnums {
	/**
	 * The EXT framebuffer names; the core framebuffer names have the same values.
	 */
	static final int GL_ARRAY_BUFFER = 34962;
	static final int GL_FRAMEBUFFER_EXT = 36160;
	static final int GL_RENDERBUFFER_EXT = 36161;
	static final int GL_COLOR_ATTACHMENT0_EXT = 36064;
	static final int GL_DEPTH_ATTACHMENT_EXT = 36096;
	static final int GL_FRAMEBUFFER_COMPLETE_EXT = 36053;
}

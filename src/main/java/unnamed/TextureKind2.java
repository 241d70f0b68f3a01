package unnamed;

// The texture kinds' dirty flag StringTable2.reset clears (other areas add their members).
final class TextureKind2 {
	/**
	 * Starts false; one static flag shared by the whole program.
	 */
	static boolean dirty;
}

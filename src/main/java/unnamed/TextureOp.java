package unnamed;

// The texture arguments of a stage under the names the sprite sink (ThreadedRenderStep) uses: they are Level's
// (TextureFormats.mapTextureArg: MEDIUM the texture, LOW the vertex colour, HIGH the result of the stage before).
final class TextureOp {
	/**
	 * Static and not final: assigning one changes the argument every later stage gets.
	 */
	static Level SELECT_TEXTURE = Level.HIGH;
	static Level MODULATE = Level.MEDIUM;
	static Level DISABLE = Level.LOW;
}

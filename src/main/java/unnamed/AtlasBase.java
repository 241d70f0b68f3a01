package unnamed;

// The base of the fonts a renderer draws text with (GlyphAtlas on the Window renderer): one glyph a call, drawn by
// the font of that renderer. (FontTexture's BaseFont and NativeBatch's FontBase are it under other names.)
abstract class AtlasBase {

	/**
	 * Neither argument is kept; a subclass must hold its own renderer and source.
	 */
	AtlasBase(Camera renderer, Object source) {
	}

	// Draws glyph c at x, y in color.
	abstract void draw(char c, int x, int y, int color, boolean underline);

	// The masked glyph draw (the mask at maskX, maskY).
	abstract void drawUnused(char c, int x, int y, int color, boolean blend, RenderContext2 mask, int maskX, int maskY);
}

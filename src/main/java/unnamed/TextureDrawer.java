package unnamed;

final class TextureDrawer {
	// Draws a textured overlay tile (MapScene.drawTile): the code does not show its shapes, so it fails when reached.
	static void drawTextured(int guard, int mode, int height, int shade, byte[][][] overlays, int colour, int y, int texture, int rotation, int x, RasterTarget target, int width, int underlay) {
		// Throws on every call; overlays and the other arguments are never read.
		throw new UnsupportedOperationException();
	}
}

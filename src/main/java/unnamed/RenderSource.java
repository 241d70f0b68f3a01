package unnamed;

// A field bag (see /tmp/notes/chain.md): below InputSource.
class RenderSource extends InputSource {
	Object camera;
	Object painter;
	Object raster;
}

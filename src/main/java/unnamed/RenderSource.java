package unnamed;

// A field bag: below InputSource.
class RenderSource extends InputSource {
	Object camera;
	Object painter;
	Object raster;
}

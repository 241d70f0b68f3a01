package unnamed;

// Another name for Scanlines: PixelRaster.rows is Scanlines.rows.
final class PixelRaster extends Scanlines {
}

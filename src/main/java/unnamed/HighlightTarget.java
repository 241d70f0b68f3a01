package unnamed;

// A rectangle mask of this class gets a highlight after TileGrid draws its outline.
final class HighlightTarget extends ComponentHolder {
}

package unnamed;

// Another name for ClipMaxY: ClipBottom.value is ClipMaxY.value.
final class ClipBottom extends ClipMaxY {
}

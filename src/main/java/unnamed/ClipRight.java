package unnamed;

// Another name for ClipMaxX: ClipRight.value is ClipMaxX.value.
final class ClipRight extends ClipMaxX {
}

package unnamed;

// Another name for ClipMinX: ClipLeft.value is ClipMinX.value.
final class ClipLeft extends ClipMinX {
}

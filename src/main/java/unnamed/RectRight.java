package unnamed;

// A field bag of a rectangle outline's data (see /tmp/notes/chain.md: RectLeft <- ... <- RectStyle, made as RectStyle).
// right is stored encoded (read as right * -2145278123).
class RectRight extends RectLeft {
	int right;
}

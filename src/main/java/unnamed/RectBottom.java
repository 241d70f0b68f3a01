package unnamed;

// A field bag of a rectangle outline's data (see /tmp/notes/chain.md: RectLeft <- ... <- RectStyle, made as RectStyle).
// bottom is stored encoded (read as bottom * 2085453855).
class RectBottom extends RectTop {
	int bottom;
}

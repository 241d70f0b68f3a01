package unnamed;

// A field bag (see /tmp/notes/chain.md): a path's style variant (MapScene.drawPath).
class Shade extends FootprintY {
	int shadeColor;
}

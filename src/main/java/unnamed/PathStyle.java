package unnamed;

// A field bag (see /tmp/notes/chain.md): a path's style variant (MapScene.drawPath): its fill colour.
class PathStyle extends Outline {
	int color;
}

package unnamed;

// A field bag (see /tmp/notes/chain.md): a path's style (MapScene.drawPath), an object definition's morphs.
class Style extends Appearance {
	Object variant;
}

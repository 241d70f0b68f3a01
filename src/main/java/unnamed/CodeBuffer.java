package unnamed;

// A field bag: the world's settings; generation counts the frames the occlusion cache is kept for.
class CodeBuffer extends StateUpdater2 {
	int generation;
	int tagId;
}

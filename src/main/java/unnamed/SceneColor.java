package unnamed;

// A colour a scene effect sends: red, green, blue (x) and alpha.
final class SceneColor {
	float red;
	float green;
	float x;
	float alpha;
}

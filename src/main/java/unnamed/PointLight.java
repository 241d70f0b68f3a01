package unnamed;

// A point light of the scene: position, radius, colour (RGB) and intensity (0..1). Read through PosX, PosY, PosZ,
// LightRadius, ColorReader and LightIntensity.
class PointLight {
	int x;
	int y;
	int z;
	int radius;
	int color;
	/**
	 * The only float field; the others, including the packed RGB colour, are ints.
	 */
	float intensity;
}

package unnamed;

// A field bag: the kind of a pixel format (child1, stored * -2062278115) or of a data type (distance, stored
// * -877800773), read by TextureFormats.toFormatCode.
class ModelNode {
	int child1;
	int distance;
}

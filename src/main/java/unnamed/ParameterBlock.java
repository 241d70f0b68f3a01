package unnamed;

/**
 * Bare data holder with no behaviour: other code fills and reads its arrays and two shorts.
 */
final class ParameterBlock {
	short[] scores;
	int[] indices;
	int[] offsets;
	byte[] data;
	short[] lengthTable;
	short length;
	short[] leftBuffer;
	short[] sideBuffer;
	short[] weights;
	short mode;
	short[] rightBuffer;
}

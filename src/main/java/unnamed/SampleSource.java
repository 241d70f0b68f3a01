/*
 * Declares a source that reads int and float arrays by id, size, brightness and mode, and reports
 * per-index counts, items and set flags.
 */
package unnamed;

interface SampleSource {
	int[] readIndices(int id, float brightness, int width, byte mode, boolean flag, int height);

	float[] readFloats(boolean normalize, int count, int offset, float scale, int stride, boolean flag);

	boolean isSet(int index, byte mode);

	Object getItem(int index, int subIndex);

	int getCount(int index);

	void setMode(byte mode);

	int[] readInts(int width, float brightness, int height, int id, byte mode, boolean flag);
}

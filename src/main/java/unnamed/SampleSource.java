package unnamed;

interface SampleSource {
	int[] readIndices(int count, float scale, int offset, int stride, byte mode, boolean flag);

	float[] readFloats(boolean normalize, int count, int offset, float scale, int stride, boolean flag);

	boolean isSet(int index, byte mode);

	Object getItem(int index, int subIndex);

	int getCount(int index);

	void setMode(byte mode);

	int[] readInts(int count, float scale, int offset, byte mode, boolean flag, int stride);
}

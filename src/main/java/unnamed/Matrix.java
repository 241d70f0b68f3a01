package unnamed;

class Matrix {
	float[] elements = new float[16];
}

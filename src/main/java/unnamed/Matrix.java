package unnamed;

class Matrix {
	/**
	 * A new Matrix is all zeros, not the identity; call reset to get the identity.
	 */
	float[] elements = new float[16];
	// The same 16 floats under the other names its callers read them by.
	float[] values = this.elements;
	float[] rotation = this.elements;

	// The identity, never changed.
	static final Matrix IDENTITY = new Matrix();

	static {
		// Without this call, the shared identity would be all zeros.
		IDENTITY.reset();
	}

	// The identity.
	final void reset() {
		this.setScale(1.0f, 1.0f, 1.0f, 1.0f);
	}

	// A scale along the diagonal, no rotation and no translation.
	final void setScale(float x, float y, float z, float w) {
		float[] e = this.elements;
		// Every element is cleared, so any earlier rotation and translation are dropped too.
		for (int i = 0; i < 16; i++) {
			e[i] = 0.0f;
		}
		e[0] = x;
		e[5] = y;
		e[10] = z;
		e[15] = w;
	}

	// first followed by second.
	final void multiply(Matrix first, Matrix second) {
		// second is copied before this is overwritten, because second may be this. Copying
		// afterwards would read first's values instead.
		Matrix copy = new Matrix();
		copy.set(second);
		this.set(first);
		this.multiply(copy);
	}

	// other name of setScale (StateBinder)
	final void set(float x, float y, float z, float w) {
		this.setScale(x, y, z, w);
	}

	// The translation (row 3).
	final void setTranslation(float[] translation) {
		// Only elements 12 to 14 change; the 3x3 part and element 15 stay as they were.
		this.elements[12] = translation[0];
		this.elements[13] = translation[1];
		this.elements[14] = translation[2];
	}

	// other name of multiply (StateSync)
	final void apply(Matrix other) {
		this.multiply(other);
	}

	// This matrix followed by the other one (row vectors: this times other).
	final void multiply(Matrix other) {
		float[] a = this.elements;
		float[] b = other.elements;
		// Results go to a temporary array because a is still being read. other may also be this,
		// when a matrix is squared.
		float[] r = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				// Each element is a row of this times a column of other. For example, r[1] = a[0]
				// * b[1] + a[1] * b[5] + a[2] * b[9] + a[3] * b[13].
				r[row * 4 + column] = a[row * 4] * b[column] + a[row * 4 + 1] * b[4 + column] + a[row * 4 + 2] * b[8 + column] + a[row * 4 + 3] * b[12 + column];
			}
		}
		// Copies into the existing array so that values and rotation keep referring to it.
		System.arraycopy(r, 0, a, 0, 16);
	}

	// Takes the matrix of an affine transform (row vectors: a point times the 3x3 part, plus the translation in row 3).
	final void load(Transform transform) {
		float[] e = this.elements;
		e[0] = transform.m00;
		e[1] = transform.m01;
		e[2] = transform.m02;
		e[3] = 0.0f;
		e[4] = transform.m10;
		e[5] = transform.m11;
		e[6] = transform.m12;
		e[7] = 0.0f;
		e[8] = transform.m20;
		e[9] = transform.m21;
		e[10] = transform.m22;
		e[11] = 0.0f;
		e[12] = transform.tx;
		e[13] = transform.ty;
		e[14] = transform.tz;
		e[15] = 1.0f;
	}

	final void set(Matrix matrix) {
		// Copies into this.elements rather than replacing it, which keeps the values and rotation
		// aliases valid.
		System.arraycopy(matrix.elements, 0, this.elements, 0, 16);
	}

	// SunFlare's sprite projection onto a width x height target: an eye point (x, y, z) lands on pixel
	// (centreX + x * scaleX / unit, centreY + y * scaleY / unit), and depth near..far on 0..1 (row vectors, clip space
	// -1..1 with y up). SunFlare fits a model's largest extent e into a sprite of side s with scale 1024 * s / e and unit
	// 1024, so the pixel size does not fall with depth: the projection is parallel.
	final void setPerspective(float centreX, float centreY, float scaleX, float scaleY, float near, float far, float width,
			float height, float unit) {
		// Depth maps as (z - near) / (far - near). With near 50 and far 3050, z 1550 gives 0.5.
		// far equal to near gives infinity or NaN, since float division does not throw.
		this.setScale(2.0f * scaleX / (unit * width), -2.0f * scaleY / (unit * height), 1.0f / (far - near), 1.0f);
		// A centre at half the width gives 0 here: 2 * 256 / 512 - 1 = 0.
		this.elements[12] = 2.0f * centreX / width - 1.0f;
		// The sign is flipped so that pixel row 0 maps to +1, the top of clip space.
		this.elements[13] = 1.0f - 2.0f * centreY / height;
		this.elements[14] = -near / (far - near);
	}

	// The 16 elements, row after row.
	final float[] toArray(float[] out) {
		System.arraycopy(this.elements, 0, out, 0, 16);
		return out;
	}

	// As a transform of 2D coordinates: the translation (row 3) moved to row 2, where the third coordinate would be.
	final float[] toAffineArray(float[] out) {
		float[] e = this.elements;
		// Rows 0 and 1 are copied, row 2 gets the translation, and row 3 becomes 0, 0, 0, 1.
		System.arraycopy(e, 0, out, 0, 8);
		out[8] = e[12];
		out[9] = e[13];
		out[10] = e[14];
		out[11] = e[15];
		out[12] = 0.0f;
		out[13] = 0.0f;
		out[14] = 0.0f;
		out[15] = 1.0f;
		return out;
	}

	// Column after column: each four floats are one column, the row a shader register holds.
	final float[] toArray4x4(float[] out) {
		float[] e = this.elements;
		for (int column = 0; column < 4; column++) {
			for (int row = 0; row < 4; row++) {
				// A transpose: out[1] = e[4], out[4] = e[1].
				out[column * 4 + row] = e[row * 4 + column];
			}
		}
		return out;
	}

	// The first two columns, as toArray4x4 writes them.
	final float[] toArray2x4(float[] out) {
		float[] e = this.elements;
		for (int column = 0; column < 2; column++) {
			for (int row = 0; row < 4; row++) {
				out[column * 4 + row] = e[row * 4 + column];
			}
		}
		return out;
	}

	// The array forms under the names ShaderProgram2 sends its matrix uniforms with: all four columns, the first two,
	// and the upper-left 3 x 3 column after column.
	final float[] copyTo4x4(float[] out) {
		return toArray4x4(out);
	}

	final float[] copyTo4x2(float[] out) {
		return toArray2x4(out);
	}

	final float[] copyTo3x3(float[] out) {
		float[] e = this.elements;
		for (int column = 0; column < 3; column++) {
			for (int row = 0; row < 3; row++) {
				// The fourth row and column are left out: out[3] = e[1], out[4] = e[5].
				out[column * 3 + row] = e[row * 4 + column];
			}
		}
		return out;
	}

	// Becomes its inverse (Gauss-Jordan; a singular matrix is left as it is).
	final void invert() {
		// Works on a copy so that a singular matrix leaves this unchanged. b starts as the
		// identity, with diagonal indices 0, 5, 10 and 15.
		float[] a = this.elements.clone();
		float[] b = new float[16];
		for (int i = 0; i < 4; i++) {
			b[i * 5] = 1.0f;
		}
		for (int c = 0; c < 4; c++) {
			// The row with the largest absolute value in column c is swapped up, which keeps
			// rounding error down.
			int pivot = c;
			for (int r = c + 1; r < 4; r++) {
				if (Math.abs(a[r * 4 + c]) > Math.abs(a[pivot * 4 + c])) {
					pivot = r;
				}
			}
			// Only an exact 0 counts as singular; a very small pivot is still divided by.
			if (a[pivot * 4 + c] == 0.0f) {
				return;
			}
			for (int k = 0; k < 4; k++) {
				float t = a[c * 4 + k];
				a[c * 4 + k] = a[pivot * 4 + k];
				a[pivot * 4 + k] = t;
				t = b[c * 4 + k];
				b[c * 4 + k] = b[pivot * 4 + k];
				b[pivot * 4 + k] = t;
			}
			float d = a[c * 4 + c];
			for (int k = 0; k < 4; k++) {
				a[c * 4 + k] /= d;
				b[c * 4 + k] /= d;
			}
			for (int r = 0; r < 4; r++) {
				if (r != c) {
					float f = a[r * 4 + c];
					for (int k = 0; k < 4; k++) {
						a[r * 4 + k] -= f * a[c * 4 + k];
						b[r * 4 + k] -= f * b[c * 4 + k];
					}
				}
			}
		}
		// Copies into the existing array, keeping the aliases valid.
		System.arraycopy(b, 0, this.elements, 0, 16);
	}
}

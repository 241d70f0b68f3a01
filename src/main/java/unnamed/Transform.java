/*
 * Affine 3D transform made of a 3x3 matrix m00..m22 and a translation tx, ty, tz, applied in
 * row-vector order: transformPoint gives out[0] = m00*x + m10*y + m20*z + tx. setIdentity,
 * setAxisAngle, setFromPose and setSinCosRotation overwrite all twelve fields. rotate, scale,
 * translate and multiplyBy instead append a step that runs after the current transform. The
 * inverse methods transpose the matrix, so they give a true inverse only when the 3x3 part is a
 * pure rotation.
 */
package unnamed;

final class Transform {
	/**
	 * Shared identity built at class load; its fields are not final, so a change made by any
	 * caller is seen by every user.
	 */
	static Transform IDENTITY;
	/**
	 * Fields m0c, m1c and m2c multiply input x, y and z and feed output component c; tx, ty and tz
	 * are then added to components 0, 1 and 2.
	 */
	float m00;
	float m01;
	float m02;
	float tx;
	float m10;
	float m11;
	float m12;
	float ty;
	float m20;
	float m21;
	float m22;
	float tz;
	/**
	 * Text placed between the three groups in toString, built once at class load.
	 */
	private static final String separator = decodeChars(toCharArrayXor(""));

	static {
		IDENTITY = new Transform();
	}

	/**
	 * Overwrites the 3x3 part with the nine values in field order and clears the translation.
	 */
	final void setRotation(final float m00, final float m01, final float m02,
			final float m10, final float m11, final float m12,
			final float m20, final float m21, final float m22) {
		this.m00 = m00;
		this.m10 = m10;
		this.m20 = m20;
		this.tx = 0.0F;
		this.m01 = m01;
		this.m11 = m11;
		this.m21 = m21;
		this.ty = 0.0F;
		this.m02 = m02;
		this.m12 = m12;
		this.m22 = m22;
		this.tz = 0.0F;
	}

	/**
	 * The matrix is transposed, and the translation becomes -(t times the transposed matrix),
	 * which is the exact inverse only for an orthonormal source. When source is this, invert runs
	 * instead, because the copy path would read fields it has already overwritten.
	 */
	final void setInverse(final Transform source) {
		if (source == this)
			invert();
		else {
			this.m00 = source.m00;
			this.m10 = source.m01;
			this.m20 = source.m02;
			this.m01 = source.m10;
			this.m11 = source.m11;
			this.m21 = source.m12;
			this.m02 = source.m20;
			this.m12 = source.m21;
			this.m22 = source.m22;
			this.tx = -(source.tx * this.m00 + source.ty * this.m10 + source.tz
					* this.m20);
			this.ty = -(source.tx * this.m01 + source.ty * this.m11 + source.tz
					* this.m21);
			this.tz = -(source.tx * this.m02 + source.ty * this.m12 + source.tz
					* this.m22);
		}
	}

	/**
	 * Appends a rotation by angle radians about (x, y, z), which must be unit length for r00..r22
	 * to form a rotation. The result is the old transform followed by R, so the translation turns
	 * too. Only values read after being overwritten are saved; m02, m12, m22 and tz are written
	 * last in their rows, after their final read.
	 */
	final void rotate(final float x, final float y,
			final float z, final float angle) {
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		final float r00 = cos + x * x * (1.0F - cos);
		final float r01 = z * sin + y * x
				* (1.0F - cos);
		final float r02 = -y * sin + z * x
				* (1.0F - cos);
		final float r10 = -z * sin + x * y
				* (1.0F - cos);
		final float r11 = cos + y * y * (1.0F - cos);
		final float r12 = x * sin + z * y
				* (1.0F - cos);
		final float r20 = y * sin + x * z
				* (1.0F - cos);
		final float r21 = -x * sin + y * z
				* (1.0F - cos);
		final float r22 = cos + z * z * (1.0F - cos);
		final float old00 = this.m00;
		final float old01 = this.m01;
		final float old10 = this.m10;
		final float old11 = this.m11;
		final float old20 = this.m20;
		final float old21 = this.m21;
		final float tx = this.tx;
		final float ty = this.ty;
		this.m00 = old00 * r00 + old01 * r10 + this.m02 * r20;
		this.m01 = old00 * r01 + old01 * r11 + this.m02 * r21;
		this.m02 = old00 * r02 + old01 * r12 + this.m02 * r22;
		this.m10 = old10 * r00 + old11 * r10 + this.m12 * r20;
		this.m11 = old10 * r01 + old11 * r11 + this.m12 * r21;
		this.m12 = old10 * r02 + old11 * r12 + this.m12 * r22;
		this.m20 = old20 * r00 + old21 * r10 + this.m22 * r20;
		this.m21 = old20 * r01 + old21 * r11 + this.m22 * r21;
		this.m22 = old20 * r02 + old21 * r12 + this.m22 * r22;
		this.tx = tx * r00 + ty * r10 + this.tz * r20;
		this.ty = tx * r01 + ty * r11 + this.tz * r21;
		this.tz = tx * r02 + ty * r12 + this.tz * r22;
	}

	/**
	 * Applies the inverse of a rigid transform without changing this: it subtracts the
	 * translation, then multiplies by the transposed matrix. The int cast truncates toward zero,
	 * e.g. 2.9 becomes 2.0 and -2.9 becomes -2.0.
	 */
	final void transformPointInverseScratch(final float x,
			final float y, final float z, final float[] out) {
		final float dx = x - this.tx;
		final float dy = y - this.ty;
		final float dz = z - this.tz;
		out[0] = (int) (this.m00 * dx + this.m01 * dy + this.m02
				* dz);
		out[1] = (int) (this.m10 * dx + this.m11 * dy + this.m12
				* dz);
		out[2] = (int) (this.m20 * dx + this.m21 * dy + this.m22
				* dz);
	}

	/**
	 * Adds to the translation, so the offset applies after the matrix and is not rotated by it.
	 */
	final void translate(final float dx, final float dy,
			final float dz) {
		this.tx += dx;
		this.ty += dy;
		this.tz += dz;
	}

	/**
	 * In-place form of setInverse: it swaps the three off-diagonal pairs, then rebuilds the
	 * translation. Old tx and ty are saved because later lines read them after they are rewritten;
	 * tz is written last, so the earlier lines still see its old value.
	 */
	final void invert() {
		final float oldTx = this.tx;
		final float oldTy = this.ty;
		final float oldM10 = this.m10;
		this.m10 = this.m01;
		this.m01 = oldM10;
		final float oldM20 = this.m20;
		this.m20 = this.m02;
		this.m02 = oldM20;
		final float oldM21 = this.m21;
		this.m21 = this.m12;
		this.m12 = oldM21;
		this.tx = -(oldTx * this.m00 + oldTy * this.m10 + this.tz
				* this.m20);
		this.ty = -(oldTx * this.m01 + oldTy * this.m11 + this.tz
				* this.m21);
		this.tz = -(oldTx * this.m02 + oldTy * this.m12 + this.tz
				* this.m22);
	}

	/**
	 * Builds the matrix from the quaternion in pose.position and copies pose.rotation into the
	 * translation. The diagonal uses ww+xx-yy-zz rather than 1-2(yy+zz), so a non-unit quaternion
	 * yields the rotation scaled by its squared length instead of a distorted matrix.
	 */
	final void setFromPose(final Pose pose) {
		// Quaternion keeps the x part of its axis in field z and the z part in field x (see setAxisAngle)
		final float ww = pose.position.w * pose.position.w;
		final float wx = pose.position.w * pose.position.z;
		final float wy = pose.position.w * pose.position.y;
		final float wz = pose.position.w * pose.position.x;
		final float xx = pose.position.z * pose.position.z;
		final float xy = pose.position.z * pose.position.y;
		final float xz = pose.position.z * pose.position.x;
		final float yy = pose.position.y * pose.position.y;
		final float yz = pose.position.y * pose.position.x;
		final float zz = pose.position.x * pose.position.x;
		this.m00 = xx + ww - zz - yy;
		this.m01 = xy + wz + xy + wz;
		this.m02 = xz - wy - wy + xz;
		this.m10 = xy - wz - wz + xy;
		this.m11 = yy + ww - xx - zz;
		this.m12 = yz + wx + yz + wx;
		this.m20 = xz + wy + xz + wy;
		this.m21 = yz - wx - wx + yz;
		this.m22 = zz + ww - yy - xx;
		this.tx = pose.rotation.x;
		this.ty = pose.rotation.y;
		this.tz = pose.rotation.z;
	}

	/**
	 * The caller's out array needs at least three elements; nothing is allocated.
	 */
	final void transformPoint(final float x, final float y,
			final float z, final float[] out) {
		out[0] = this.m00 * x + this.m10 * y + this.m20
				* z + this.tx;
		out[1] = this.m01 * x + this.m11 * y + this.m21
				* z + this.ty;
		out[2] = this.m02 * x + this.m12 * y + this.m22
				* z + this.tz;
	}

	private final void translateBy(final Vec3 offset) {
		translate(offset.x, offset.y, offset.z);
	}

	/**
	 * Fills the caller's array and returns that same array, so calls can be chained without
	 * allocating.
	 */
	final float[] getTranslation(final float[] out) {
		out[0] = this.tx;
		out[1] = this.ty;
		out[2] = this.tz;
		return out;
	}

	/**
	 * Resets the matrix to identity before setting the translation, discarding any rotation or
	 * scale.
	 */
	final void setTranslation(final float x, final float y, final float z) {
		this.m21 = 0.0F;
		this.m20 = 0.0F;
		this.m12 = 0.0F;
		this.m10 = 0.0F;
		this.m02 = 0.0F;
		this.m01 = 0.0F;
		this.m22 = 1.0F;
		this.m11 = 1.0F;
		this.m00 = 1.0F;
		this.tx = x;
		this.ty = y;
		this.tz = z;
	}

	/**
	 * Sets the same axis-angle matrix that rotate appends, with zero translation. For example,
	 * axis (0,0,1) with angle π/2 gives m00 ≈ 0 and m01 = 1, so transformPoint maps (1,0,0) to
	 * about (0,1,0).
	 */
	final void setAxisAngle(final float x, final float y,
			final float z, final float angle) {
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		this.m00 = cos + x * x * (1.0F - cos);
		this.m01 = z * sin + y * x * (1.0F - cos);
		this.m02 = -y * sin + z * x
				* (1.0F - cos);
		this.m10 = -z * sin + x * y * (1.0F - cos);
		this.m11 = cos + y * y * (1.0F - cos);
		this.m12 = x * sin + z * y * (1.0F - cos);
		this.m20 = y * sin + x * z * (1.0F - cos);
		this.m21 = -x * sin + y * z * (1.0F - cos);
		this.m22 = cos + z * z * (1.0F - cos);
		this.tx = this.ty = this.tz = 0.0F;
	}

	/**
	 * Applies only the matrix and no translation, as a direction needs. The three inputs are
	 * copied first because the array is overwritten in place.
	 */
	final void transformVector(final float[] vector) {
		final float x = vector[0];
		final float y = vector[1];
		final float z = vector[2];
		vector[0] = this.m00 * x + this.m10 * y + this.m20
				* z;
		vector[1] = this.m01 * x + this.m11 * y + this.m21
				* z;
		vector[2] = this.m02 * x + this.m12 * y + this.m22
				* z;
	}

	/**
	 * Passes the quaternion on with its z and x fields swapped, the same mapping setFromPose uses,
	 * so both give the same matrix for a unit quaternion.
	 */
	private final void setFromQuaternion(final Quaternion rotation) {
		setRotationFromQuaternion(rotation.z, rotation.y, rotation.x, rotation.w);
	}

	/**
	 * Each char is XORed with one of five fixed values chosen by its index modulo 5, and the
	 * result is interned.
	 */
	private static String decodeChars(char[] xorCode) {
		char[] charsToOriginalChanged = new char[xorCode.length];

		for (int i = 0, length = charsToOriginalChanged.length; i < length; i++) {
			int charFromXor = xorCode[i];
			charsToOriginalChanged[i] = (char) switch (i % 5) {
			case 0 -> charFromXor ^ 125;
			case 1 -> charFromXor ^ 76;
			case 2 -> charFromXor ^ 32;
			case 3 -> charFromXor ^ 44;
			default -> charFromXor ^ 29;
			};
		}

		return new String(charsToOriginalChanged).intern();
	}

	/**
	 * A one-char string has its char XORed with 29; other lengths pass through unchanged.
	 */
	private static char[] toCharArrayXor(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 29;
		}

		return chars;
	}

	/**
	 * Sets this to first followed by second: the matrix is first·second and the translation is
	 * first.t·second + second.t. this must be neither operand, because fields are written while
	 * both are still being read.
	 */
	final void multiply(final Transform first, final Transform second) {
		this.m00 = first.m00 * second.m00 + first.m01 * second.m10
				+ first.m02 * second.m20;
		this.m01 = first.m00 * second.m01 + first.m01 * second.m11
				+ first.m02 * second.m21;
		this.m02 = first.m00 * second.m02 + first.m01 * second.m12
				+ first.m02 * second.m22;
		this.m10 = first.m10 * second.m00 + first.m11 * second.m10
				+ first.m12 * second.m20;
		this.m11 = first.m10 * second.m01 + first.m11 * second.m11
				+ first.m12 * second.m21;
		this.m12 = first.m10 * second.m02 + first.m11 * second.m12
				+ first.m12 * second.m22;
		this.m20 = first.m20 * second.m00 + first.m21 * second.m10
				+ first.m22 * second.m20;
		this.m21 = first.m20 * second.m01 + first.m21 * second.m11
				+ first.m22 * second.m21;
		this.m22 = first.m20 * second.m02 + first.m21 * second.m12
				+ first.m22 * second.m22;
		this.tx = first.tx * second.m00 + first.ty * second.m10
				+ first.tz * second.m20 + second.tx;
		this.ty = first.tx * second.m01 + first.ty * second.m11
				+ first.tz * second.m21 + second.ty;
		this.tz = first.tx * second.m02 + first.ty * second.m12
				+ first.tz * second.m22 + second.tz;
	}

	/**
	 * Standard conversion using 1-2(...) diagonals, so the quaternion must be unit length; the
	 * translation is reset to zero.
	 */
	private final void setRotationFromQuaternion(final float x,
			final float y, final float z, final float w) {
		final float xx = x * x;
		final float xy = x * y;
		final float xz = x * z;
		final float xw = x * w;
		final float yy = y * y;
		final float yz = y * z;
		final float yw = y * w;
		final float zz = z * z;
		final float zw = z * w;
		this.m00 = 1.0F - 2.0F * (yy + zz);
		this.m10 = 2.0F * (xy - zw);
		this.m20 = 2.0F * (xz + yw);
		this.m01 = 2.0F * (xy + zw);
		this.m11 = 1.0F - 2.0F * (xx + zz);
		this.m21 = 2.0F * (yz - xw);
		this.m02 = 2.0F * (xz - yw);
		this.m12 = 2.0F * (yz + xw);
		this.m22 = 1.0F - 2.0F * (xx + yy);
		this.tx = this.ty = this.tz = 0.0F;
	}

	/**
	 * Appends other after this transform. All twelve old fields are saved first because each row
	 * and the translation read values that earlier lines overwrite.
	 */
	final void multiplyBy(final Transform other) {
		final float old00 = this.m00;
		final float old01 = this.m01;
		final float old02 = this.m02;
		final float old10 = this.m10;
		final float old11 = this.m11;
		final float old12 = this.m12;
		final float old20 = this.m20;
		final float old21 = this.m21;
		final float old22 = this.m22;
		final float oldTx = this.tx;
		final float oldTy = this.ty;
		final float oldTz = this.tz;
		this.m00 = old00 * other.m00 + old01 * other.m10 + old02
				* other.m20;
		this.m01 = old00 * other.m01 + old01 * other.m11 + old02
				* other.m21;
		this.m02 = old00 * other.m02 + old01 * other.m12 + old02
				* other.m22;
		this.m10 = old10 * other.m00 + old11 * other.m10 + old12
				* other.m20;
		this.m11 = old10 * other.m01 + old11 * other.m11 + old12
				* other.m21;
		this.m12 = old10 * other.m02 + old11 * other.m12 + old12
				* other.m22;
		this.m20 = old20 * other.m00 + old21 * other.m10 + old22
				* other.m20;
		this.m21 = old20 * other.m01 + old21 * other.m11 + old22
				* other.m21;
		this.m22 = old20 * other.m02 + old21 * other.m12 + old22
				* other.m22;
		this.tx = oldTx * other.m00 + oldTy * other.m10 + oldTz
				* other.m20 + other.tx;
		this.ty = oldTx * other.m01 + oldTy * other.m11 + oldTz
				* other.m21 + other.ty;
		this.tz = oldTx * other.m02 + oldTy * other.m12 + oldTz
				* other.m22 + other.tz;
	}

	public Transform() {
		setIdentity();
	}

	Transform(final Transform source) {
		copyFrom(source);
	}

	/**
	 * Copies all twelve fields; the copy constructor relies on it.
	 */
	final void copyFrom(final Transform source) {
		this.m00 = source.m00;
		this.m10 = source.m10;
		this.m20 = source.m20;
		this.tx = source.tx;
		this.m01 = source.m01;
		this.m11 = source.m11;
		this.m21 = source.m21;
		this.ty = source.ty;
		this.m02 = source.m02;
		this.m12 = source.m12;
		this.m22 = source.m22;
		this.tz = source.tz;
	}

	final void setIdentity() {
		this.tz = 0.0F;
		this.ty = 0.0F;
		this.tx = 0.0F;
		this.m21 = 0.0F;
		this.m20 = 0.0F;
		this.m12 = 0.0F;
		this.m10 = 0.0F;
		this.m02 = 0.0F;
		this.m01 = 0.0F;
		this.m22 = 1.0F;
		this.m11 = 1.0F;
		this.m00 = 1.0F;
	}

	/**
	 * Prints one group per output component, each holding the three coefficients and the
	 * translation that transformPoint sums for it, with separator between groups.
	 */
	@Override
	public final String toString() {
		return this.m00 + "," + this.m10 + "," + this.m20 + "," + this.tx
				+ separator + this.m01 + "," + this.m11 + "," + this.m21 + ","
				+ this.ty + separator + this.m02 + "," + this.m12 + ","
				+ this.m22 + "," + this.tz;
	}

	/**
	 * Pure axis scale: x, y and z on the diagonal and every other field zero.
	 */
	final void setScale(final float x, final float y, final float z) {
		this.m00 = x;
		this.m10 = 0.0F;
		this.m20 = 0.0F;
		this.tx = 0.0F;
		this.m01 = 0.0F;
		this.m11 = y;
		this.m21 = 0.0F;
		this.ty = 0.0F;
		this.m02 = 0.0F;
		this.m12 = 0.0F;
		this.m22 = z;
		this.tz = 0.0F;
	}

	/**
	 * For a unit quaternion this gives the same result as setFromPose. The translation has to be
	 * added after setFromQuaternion, which zeroes it.
	 */
	final void applyPose(final Pose pose) {
		setFromQuaternion(pose.position);
		translateBy(pose.rotation);
	}

	/**
	 * Appends a scale after the current transform by multiplying each output column, translation
	 * included. For example, translation (1, 2, 3) scaled by 2 on every axis becomes (2, 4, 6).
	 */
	final void scale(final float x, final float y,
			final float z) {
		this.m00 *= x;
		this.m10 *= x;
		this.m20 *= x;
		this.tx *= x;
		this.m01 *= y;
		this.m11 *= y;
		this.m21 *= y;
		this.ty *= y;
		this.m02 *= z;
		this.m12 *= z;
		this.m22 *= z;
		this.tz *= z;
	}

	/**
	 * Same truncated inverse mapping as transformPointInverseScratch, but the result is written
	 * back into point. All three differences are taken before any element is overwritten.
	 */
	final void inverseTransformInPlace(final float[] point) {
		final float dx = point[0] - this.tx;
		final float dy = point[1] - this.ty;
		final float dz = point[2] - this.tz;
		point[0] = (int) (this.m00 * dx + this.m01 * dy
				+ this.m02 * dz);
		point[1] = (int) (this.m10 * dx + this.m11 * dy
				+ this.m12 * dz);
		point[2] = (int) (this.m20 * dx + this.m21 * dy
				+ this.m22 * dz);
	}

	/**
	 * Maps the unit square onto a 2*halfWidth by 2*halfHeight rectangle turned by the table angle,
	 * at depth z. With angle 0 the table is skipped and the square is centered on (x, y):
	 * halfWidth 10 and x 50 send u = 0 to 40 and u = 1 to 60. This matches the general branch with
	 * cos 1 and sin 0.
	 */
	final void setSinCosRotation(final int angle, final int halfWidth,
			final int halfHeight, final float x, final float y,
			final float z) {
		if (angle != 0) {
			// angle indexes a 16384-entry lookup table
			final float cos = TrigTable.cosTable[angle & 16383];
			// Masking wraps any int into the table, negatives included: -1 reads entry 16383, and
			// 16384 reads entry 0 but still takes this branch.
			final float sin = TrigTable.sinTable[angle & 16383];
			this.m00 = 2.0F * cos * halfWidth;
			this.m10 = -2.0F * sin * halfHeight;
			this.m20 = 0.0F;
			this.m02 = 0.0F;
			this.m12 = 0.0F;
			this.m21 = 0.0F;
			this.m22 = 1.0F;
			this.m01 = 2.0F * sin * halfWidth;
			this.m11 = 2.0F * cos * halfHeight;
			this.tx = 2 * halfWidth * (sin * 0.5F - cos * 0.5F) + x;
			this.ty = 2 * halfHeight * (-sin * 0.5F - cos * 0.5F) + y;
			this.tz = z;
		} else {
			this.m00 = 2 * halfWidth;
			this.m10 = 0.0F;
			this.m20 = 0.0F;
			this.tx = x - halfWidth;
			this.m01 = 0.0F;
			this.m11 = 2 * halfHeight;
			this.m21 = 0.0F;
			this.ty = y - halfHeight;
			this.m02 = 0.0F;
			this.m12 = 0.0F;
			this.m22 = 1.0F;
			this.tz = z;
		}
	}
}

/*
 * Mutable float 3-vector with in-place arithmetic and a static pool. obtain and obtainAt reuse
 * released vectors while holding a lock on the pool array, and allocate a new one when it is
 * empty; release returns a vector to the pool. The pool starts with size 0, so no vector is kept
 * until setPoolSize is called.
 */
package unnamed;

final class Vec3 {

	void transform(Transform transform) {
		// x and y are saved because they are overwritten before later rows read them; z needs no
		// copy since it is written last.
		float oldX = x;
		float oldY = y;
		// Applies the 3x3 part and then adds tx, ty, tz; transformDirection below does the same
		// without the translation.
		x = transform.m00 * oldX + transform.m10 * oldY
				+ transform.m20 * z + transform.tx;
		y = transform.m01 * oldX + transform.m11 * oldY
				+ transform.m21 * z + transform.ty;
		z = transform.m02 * oldX + transform.m12 * oldY
				+ transform.m22 * z + transform.tz;
	}

	void setComponents(float xComponent, float yComponent,
			float zComponent) {
		x = xComponent;
		y = yComponent;
		z = zComponent;
	}

	void subtract(float dx, float dy, float dz) {
		x -= dx;
		y -= dy;
		z -= dz;
	}

	static Vec3 obtain(Vec3 other) {
		synchronized (pool) {
			if (poolCount == 0) {
				return new Vec3(other);
			}
			// Pops the top pooled vector and overwrites it, so the caller gets reused storage
			// holding the new values.
			pool[--poolCount].set(other);
			return pool[poolCount];
		}
	}

	void transformDirection(Transform transform) {
		float oldX = x;
		float oldY = y;
		x = transform.m00 * oldX + transform.m10 * oldY + transform.m20
				* z;
		y = transform.m01 * oldX + transform.m11 * oldY + transform.m21
				* z;
		z = transform.m02 * oldX + transform.m12 * oldY + transform.m22
				* z;
	}

	void release() {
		synchronized (pool) {
			// Keeps at most poolSize - 1 vectors: with a size of 8, the eighth release is dropped
			// and left to the garbage collector.
			if (poolCount < poolSize - 1)
				pool[poolCount++] = this;
		}
	}

	void rotate(Quaternion rotation) {
		// Computes conjugate times v times rotation, with v as a quaternion whose last component
		// is 0, then releases all three pooled temporaries.
		Quaternion tempQuat = Quaternion.obtainFromComponents(x, y, z,
				0.0F);
		Quaternion conjugate = Quaternion.obtainConjugate(rotation);
		Quaternion temp = Quaternion.multiplied(conjugate, tempQuat);
		temp.multiply(rotation);
		// the quaternion holds the vector's x in field z and its z in field x, as passed in above
		setComponents(temp.z, temp.y, temp.x);
		tempQuat.release();
		conjugate.release();
		temp.release();
	}

	private void subtractInPlace(Vec3 other) {
		x -= other.x;
		y -= other.y;
		z -= other.z;
	}

	static final Vec3 difference(Vec3 first, Vec3 second) {
		// Returns a pooled copy of first minus second; neither input changes, and the caller may
		// release the result.
		Vec3 result = obtain(first);
		result.subtractInPlace(second);
		return result;
	}

	void add(Vec3 other) {
		x += other.x;
		y += other.y;
		z += other.z;
	}

	static void setPoolSize(int size) {
		poolSize = size;
		// Replaces the array, dropping any pooled vectors.
		pool = new Vec3[size];
		poolCount = 0;
	}

	void negate() {
		x = -x;
		y = -y;
		z = -z;
	}
	Vec3(float xComp, float yComp, float zComp) {
		x = xComp;
		y = yComp;
		z = zComp;
	}

	private Vec3(Vec3 other) {
		x = other.x;
		y = other.y;
		z = other.z;
	}

	void set(Vec3 other) {
		setComponents(other.x, other.y, other.z);
	}

	static Vec3 obtainAt(float xComp, float yComp, float zComp) {
		synchronized (pool) {
			if (poolCount == 0) {
				return new Vec3(xComp, yComp, zComp);
			}
			pool[--poolCount].setComponents(xComp, yComp, zComp);
			return pool[poolCount];
		}
	}

	float length() {
		// Euclidean length in float; for example (3, 4, 0) gives 5.
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public Vec3() {
	}

	public String toString() {
		return x + separator + y + separator + z;
	}

	private static char[] toCharBuffer(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x34;
		return chars;
	}

	private static String decodeChars(char[] chars) {
		int keyProgress = chars.length;
		char[] decoded = chars;
		for (int i = 0; keyProgress > i; i++) {
			char[] current = decoded;
			int charIndex = i;
			char c = current[charIndex];
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 52;
			}
			current[charIndex] = (char) (c ^ key);
			keyProgress = chars.length;
		}
		return new String(decoded).intern();
	}

	static {
		new Vec3(0.0F, 0.0F, 0.0F);
		pool = new Vec3[0];
	}

	float y;
	float z;
	private static int poolCount;
	private static Vec3[] pool;
	private static int poolSize;
	private static final String separator = decodeChars(toCharBuffer(""));
	float x;
}

/*
 * Pose held as a Quaternion field named position and a Vec3 named rotation, with in-place
 * composition, inversion by reset, copying and a bracketed text form.
 */
package unnamed;

class Pose extends FrameHolder {

	Quaternion position;
	Vec3 rotation;
	Object attached;

	@Override
	public final String toString() {
		return "[" + position.toString() + "|" + rotation.toString() + "]";
	}

	final void reset() {
		// Order matters: the vector is negated and then rotated by the quaternion after it has
		// been conjugated.
		position.conjugate();
		rotation.negate();
		rotation.rotate(position);
	}

	final void copyFrom(Pose src) {
		position.set(src.position);
		rotation.set(src.rotation);
	}

	public Pose() {
		this.position = new Quaternion();
		this.rotation = new Vec3();
	}

	Pose(Pose src) {
		this.position = new Quaternion();
		this.rotation = new Vec3();

		this.copyFrom(src);
	}

	final void compose(Pose pose) {
		// This quaternion is multiplied by the other one, then this vector is rotated by the
		// other's quaternion before the other's vector is added.
		this.position.multiply(pose.position);
		this.rotation.rotate(pose.position);
		this.rotation.add(pose.rotation);
	}
}

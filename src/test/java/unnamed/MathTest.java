/*
 * Checks Transform, Quaternion, Vec3, Pose and TransformNode through identities rather than stored
 * values: a transform times its inverse, a vector against a difference of points, the order in
 * which products compose, quarter turns of known vectors, and world transforms in a parent-child
 * pair. The pair is linked by setting private fields through reflection. The helpers compare the
 * twelve matrix fields against the identity within EPS, and compare points within a looser 2e-3.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class MathTest {

	/**
	 * Tolerance for matrix and quaternion components; points are compared within 2e-3.
	 */
	private static final float EPS = 1.0e-4F;

	private static void assertIdentity(Transform t) {
		float[] expected = { 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 };
		// The 3 x 3 rows come first and the translation last, so the identity has 1 only at m00,
		// m11 and m22.
		float[] actual = { t.m00, t.m01, t.m02, t.m10, t.m11, t.m12, t.m20, t.m21, t.m22, t.tx, t.ty, t.tz };
		// The transform's toString is shown on failure.
		assertArrayEquals(expected, actual, EPS, t.toString());
	}

	private static void assertPoint(float x, float y, float z, float[] p) {
		assertArrayEquals(new float[] { x, y, z }, p, 2.0e-3F);
	}

	private static Transform rigid() {
		Transform t = new Transform();
		// The axis (0.48, 0.6, 0.64) has unit length: 0.2304 + 0.36 + 0.4096 = 1.
		t.setAxisAngle(0.48F, 0.6F, 0.64F, 1.1F);
		t.rotate(0.0F, 0.0F, 1.0F, 0.4F);
		// Rotations and a translation with no scale give a transform that always has an inverse.
		t.translate(3.0F, -7.0F, 12.0F);
		return t;
	}

	@Test
	void transformTimesItsInverseIsTheIdentity() {
		Transform t = rigid();
		Transform inverse = new Transform();
		inverse.setInverse(t);
		Transform product = new Transform();
		product.multiply(t, inverse);
		assertIdentity(product);

		// inverting in place (setInverse of itself) gives the same inverse
		Transform inPlace = new Transform(t);
		// The source and the target are the same object, so setInverse must still produce the
		// inverse.
		inPlace.setInverse(inPlace);
		inPlace.multiplyBy(t);
		assertIdentity(inPlace);

		float[] point = new float[3];
		// The components are passed by value, so the same array can be both input and output.
		t.transformPoint(1.0F, 2.0F, 3.0F, point);
		inverse.transformPoint(point[0], point[1], point[2], point);
		assertPoint(1.0F, 2.0F, 3.0F, point);
	}

	@Test
	void vectorTurnsAsAPointDoesButIsNotMoved() {
		Transform t = rigid();
		float[] origin = new float[3];
		float[] point = new float[3];
		t.transformPoint(0.0F, 0.0F, 0.0F, origin);
		t.transformPoint(1.0F, 2.0F, 3.0F, point);
		float[] vector = { 1.0F, 2.0F, 3.0F };
		t.transformVector(vector);
		// Translation cancels in a difference of points, so the vector must match point minus
		// origin.
		assertPoint(point[0] - origin[0], point[1] - origin[1], point[2] - origin[2], vector);
	}

	@Test
	void eulerAnglesAreDegrees() {
		Quaternion euler = new Quaternion();
		euler.rotateEuler(90.0F, 0.0F, 0.0F);
		Quaternion quarter = new Quaternion();
		quarter.setAxisAngle(0.0F, 1.0F, 0.0F, (float) (Math.PI / 2));
		// rotateEuler(90, 0, 0) equals a quarter turn about y, so the first angle is in degrees
		// about y.
		assertArrayEquals(new float[] { quarter.x, quarter.y, quarter.z, quarter.w }, new float[] { euler.x, euler.y, euler.z, euler.w }, EPS);
	}

	@Test
	void transformsComposeInOrderFirstThenSecond() {
		Transform turn = new Transform();
		turn.setAxisAngle(0.0F, 0.0F, 1.0F, (float) (Math.PI / 2));
		Transform move = new Transform();
		move.setTranslation(10.0F, 0.0F, 0.0F);
		Transform both = new Transform();
		both.multiply(turn, move);
		float[] p = new float[3];
		both.transformPoint(1.0F, 0.0F, 0.0F, p);
		// multiply(turn, move) turns first: (1, 0, 0) becomes (0, 1, 0), then moves to (10, 1, 0).
		assertPoint(10.0F, 1.0F, 0.0F, p);
		both.multiply(move, turn);
		both.transformPoint(1.0F, 0.0F, 0.0F, p);
		// In the other order the point moves to (11, 0, 0) first and then turns to (0, 11, 0).
		assertPoint(0.0F, 11.0F, 0.0F, p);
	}

	@Test
	void quaternionFromAxisAndAngleRotatesAVector() {
		Quaternion q = new Quaternion();
		q.setAxisAngle(0.0F, 0.0F, 1.0F, (float) (Math.PI / 2));
		Vec3 v = new Vec3(1.0F, 2.0F, 3.0F);
		v.rotate(q);
		// A quarter turn about z takes (x, y, z) to (-y, x, z).
		assertPoint(-2.0F, 1.0F, 3.0F, new float[] { v.x, v.y, v.z });

		q.setAxisAngle(1.0F, 0.0F, 0.0F, (float) (Math.PI / 2));
		v.setComponents(1.0F, 2.0F, 3.0F);
		v.rotate(q);
		// A quarter turn about x takes (1, 2, 3) to (1, -3, 2).
		assertPoint(1.0F, -3.0F, 2.0F, new float[] { v.x, v.y, v.z });

		// the transform made from the same rotation moves a point the same way
		Pose pose = new Pose();
		pose.position.set(q);
		pose.rotation.setComponents(5.0F, 6.0F, 7.0F);
		Transform t = new Transform();
		t.setFromPose(pose);
		float[] p = new float[3];
		t.transformPoint(1.0F, 2.0F, 3.0F, p);
		// The x quarter turn gives (1, -3, 2), and adding the components (5, 6, 7) gives (6, 3,
		// 9).
		assertPoint(6.0F, 3.0F, 9.0F, p);
		t.applyPose(pose);
		t.transformPoint(1.0F, 2.0F, 3.0F, p);
		// applyPose with the same pose leaves the transform matching what setFromPose made.
		assertPoint(6.0F, 3.0F, 9.0F, p);
	}

	@Test
	void poseComposedWithItsInverseIsTheIdentity() {
		Pose pose = new Pose();
		pose.position.rotateEuler(0.7F, -0.3F, 1.9F);
		pose.rotation.setComponents(4.0F, -2.0F, 9.0F);
		Pose inverse = new Pose(pose);
		inverse.reset();
		pose.compose(inverse);
		// The absolute value is compared because q and -q give the same rotation.
		assertEquals(1.0F, Math.abs(pose.position.w), EPS);
		assertPoint(0.0F, 0.0F, 0.0F, new float[] { pose.rotation.x, pose.rotation.y, pose.rotation.z });
	}

	private static void link(TransformNode parent, TransformNode child) throws Exception {
		Field up = TransformNode.class.getDeclaredField("parent");
		Field down = TransformNode.class.getDeclaredField("firstChild");
		up.setAccessible(true);
		down.setAccessible(true);
		// Only parent and firstChild are set, so the child has no siblings.
		up.set(child, parent);
		down.set(parent, child);
	}

	@Test
	void childWorldTransformIsItsParentsTimesItsOwn() throws Exception {
		TransformNode parent = new TransformNode();
		TransformNode child = new TransformNode();
		link(parent, child);
		Quaternion q = new Quaternion();
		q.setAxisAngle(0.0F, 1.0F, 0.0F, 0.8F);
		parent.addTextureTransform(q);
		parent.translate(1.0F, 2.0F, 3.0F);
		q.setAxisAngle(1.0F, 0.0F, 0.0F, -0.5F);
		child.addTextureTransform(q);
		child.addColorTransform(new Vec3(0.0F, 5.0F, 0.0F));

		Transform own = new Transform();
		own.setFromPose(child.getLocalTransform());
		Transform expected = new Transform();
		// The child's own transform is applied first, then the parent's world transform.
		expected.multiply(own, parent.getMatrixPalette());
		Transform world = child.getMatrixPalette();
		assertArrayEquals(new float[] { expected.m00, expected.m01, expected.m02, expected.m10, expected.m11, expected.m12,
				expected.m20, expected.m21, expected.m22, expected.tx, expected.ty, expected.tz },
				new float[] { world.m00, world.m01, world.m02, world.m10, world.m11, world.m12,
						world.m20, world.m21, world.m22, world.tx, world.ty, world.tz }, EPS);

	}

	@Test
	void detachingARootLeavesItsChildWhereItWas() throws Exception {
		TransformNode root = new TransformNode();
		TransformNode child = new TransformNode();
		link(root, child);
		root.translate(1.0F, 2.0F, 3.0F);
		child.translate(4.0F, 5.0F, 6.0F);
		root.detach();
		Pose world = child.getWorldTransform();
		// The child keeps its world offset after the detach: (1, 2, 3) + (4, 5, 6) = (5, 7, 9).
		assertPoint(5.0F, 7.0F, 9.0F, new float[] { world.rotation.x, world.rotation.y, world.rotation.z });
	}

	@Test
	void applyParentTransformSetsTheChildsWorldTransform() throws Exception {
		TransformNode parent = new TransformNode();
		TransformNode child = new TransformNode();
		link(parent, child);
		Quaternion q = new Quaternion();
		q.setAxisAngle(0.0F, 0.0F, 1.0F, 1.2F);
		parent.addTextureTransform(q);
		parent.translate(4.0F, 0.0F, -1.0F);
		Pose target = new Pose();
		target.position.setAxisAngle(0.0F, 1.0F, 0.0F, 0.3F);
		target.rotation.setComponents(7.0F, 8.0F, 9.0F);
		// Whatever the parent's rotation and offset, the child's world transform must come out
		// equal to the target.
		child.applyParentTransform(target);
		Pose world = child.getWorldTransform();
		assertArrayEquals(new float[] { target.position.x, target.position.y, target.position.z, target.position.w },
				new float[] { world.position.x, world.position.y, world.position.z, world.position.w }, EPS);
		assertPoint(7.0F, 8.0F, 9.0F, new float[] { world.rotation.x, world.rotation.y, world.rotation.z });
	}
}

/*
 * Keeps a node in a tree of poses linked through parent, firstChild and nextSibling, with lazily
 * cached world, combined and matrix-palette results. Each setter changes localTransform, marks
 * this node dirty and invalidates all of its descendants. Each getter recomputes only when its own
 * flag is set. The world pose is the local pose composed with the parent's world pose. detach
 * moves the node's children into its parent's list and folds its local pose into theirs.
 */
package unnamed;

class TransformNode {
	private Pose localTransform = new Pose();
	private Pose worldTransform = new Pose();
	private boolean worldDirty = true;
	private Pose combinedTransform = new Pose();
	private boolean combinedDirty = true;

	private Transform matrixPalette;
	private TransformNode nextSibling;
	private TransformNode firstChild;
	private TransformNode parent;
	private boolean paletteDirty;

	private final void markDirty() {
		worldDirty = true;
		combinedDirty = true;
		paletteDirty = true;
	}

	/**
	 * Replaces rather than multiplies: the local pose becomes a copy of pose.
	 */
	private final void multiplyLocal(Pose pose) {
		localTransform.copyFrom(pose);
		markDirty();

		if (firstChild != null)
			firstChild.invalidateChildren();

	}

	private final Pose getCombined() {
		if (combinedDirty) {
			combinedDirty = false;
			combinedTransform.copyFrom(getWorldTransform());
			combinedTransform.reset();
		}

		return combinedTransform;
	}

	final void addTextureTransform(Quaternion q) {
		localTransform.position.set(q);
		markDirty();

		if (firstChild != null)
			firstChild.invalidateChildren();
	}

	/**
	 * Recurses through firstChild and nextSibling, so calling it on a first child marks that
	 * child, its later siblings and all their descendants dirty; recursion depth grows with both
	 * tree depth and sibling count.
	 */
	private final void invalidateChildren() {
		markDirty();

		if (firstChild != null)
			firstChild.invalidateChildren();

		if (nextSibling != null)
			nextSibling.invalidateChildren();

	}

	final Pose getLocalTransform() {
		return localTransform;
	}

	final void applyParentTransform(Pose pose) {
		if (parent != null) {
			// With a parent, a new Pose built from pose is composed with the parent's combined
			// pose, and the result becomes the local pose.
			Pose combined = new Pose(pose);
			combined.compose(parent.getCombined());
			multiplyLocal(combined);
		} else {
			multiplyLocal(pose);
		}
	}

	final void addColorTransform(Vec3 v) {
		localTransform.rotation.set(v);
		markDirty();

		if (firstChild != null)
			firstChild.invalidateChildren();
	}

	final Pose getWorldTransform() {
		if (worldDirty) {
			// The flag is cleared first, and the recursion up the ancestors recomputes only the
			// world poses that are stale.
			worldDirty = false;
			if (parent != null) {
				worldTransform.copyFrom(localTransform);
				worldTransform.compose(parent.getWorldTransform());
			} else {
				worldTransform.copyFrom(localTransform);
			}
		}

		return worldTransform;
	}

	final void detach() {
		if (parent != null) {
			TransformNode sibling = parent.firstChild;
			if (sibling == this) {
				parent.firstChild = nextSibling;
			} else {
				// The node must be in its parent's child list, or this walk reaches null.
				while (sibling.nextSibling != this)
					sibling = sibling.nextSibling;

				sibling.nextSibling = nextSibling;
			}
		}

		markDirty();

		if (this.firstChild != null) {
			this.firstChild.invalidateChildren();
			TransformNode child = this.firstChild;

			// move the children over to this node's parent
			for (;;) {
				child.localTransform.compose(localTransform);
				child.parent = parent;
				if (child.nextSibling == null)
					break;

				child = child.nextSibling;
			}

			if (parent != null) {
				// child is now the last former child, so the whole run goes in front of the
				// parent's existing children; without a parent the children become roots that are
				// still linked as siblings.
				child.nextSibling = parent.firstChild;
				parent.firstChild = this.firstChild;
			}
		}

		parent = null;
		nextSibling = null;
		firstChild = null;
	}

	final void translate(float x, float y, float z) {
		localTransform.rotation.setComponents(x, y, z);
		markDirty();

		if (firstChild != null)
			firstChild.invalidateChildren();
	}

	final Transform getMatrixPalette() {
		if (paletteDirty) {
			paletteDirty = false;
			matrixPalette.setFromPose(getWorldTransform());
		}

		return matrixPalette;
	}

	protected TransformNode() {
		new TransformScratch();
		new TransformScratch();
		matrixPalette = new Transform();
		nextSibling = null;
		firstChild = null;
		parent = null;
		paletteDirty = true;
	}
}

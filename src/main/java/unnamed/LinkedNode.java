package unnamed;

class LinkedNode extends BaseEvent {

	long key;
	// the hash Projectile walks an emitter bucket by (stored * 3252149769807175683L)
	long hash;

	LinkedNode prev3;
	LinkedNode next4;

	public LinkedNode() {
		this.key = 0L;
		this.prev3 = null;
		this.next4 = null;
	}

	final void unlink3() {
		if (this.prev3 != null) {
			this.prev3.next4 = this.next4;
			this.next4.prev3 = this.prev3;
			this.next4 = null;
			this.prev3 = null;
		}
	}

	final boolean isLinked2() {
		return this.prev3 != null;
	}
}

package unnamed;

// A tile of an upper layer of a world map region (MapScene): its place in the 64 x 64 square, the floor (value: the
// underlay id, then its colour), the overlay (flags), the overlay's shape and rotation (type) and its objects.
final class Decoration {
	int localX;
	int localY;
	int value;
	int flags;
	int type;
	/**
	 * ids and subs are kept as given, not copied, so later changes by the caller show here.
	 */
	int[] ids;
	byte[] subs;

	Decoration(int localX, int localY, int value, int flags, int type, int[] ids, byte[] subs) {
		this.localX = localX;
		this.localY = localY;
		this.value = value;
		this.flags = flags;
		this.type = type;
		this.ids = ids;
		this.subs = subs;
	}
}

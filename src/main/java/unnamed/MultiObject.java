package unnamed;

// The objects standing on one world map tile (MapScene): their ids and flags (shape, rotation).
final class MultiObject {
	int[] ids;
	byte[] flags;

	MultiObject(int[] ids, byte[] flags) {
		// Both arrays are kept as given, not copied, so a caller's later changes show here.
		this.ids = ids;
		this.flags = flags;
	}
}

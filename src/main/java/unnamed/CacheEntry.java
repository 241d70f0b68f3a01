package unnamed;

final class CacheEntry extends LinkedBase {
	Object data;

	CacheEntry(Object data) {
		this.data = data;
	}
}

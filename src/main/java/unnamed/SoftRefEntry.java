package unnamed;

import java.lang.ref.SoftReference;

/**
 * Cache entry that holds its value through a soft reference, so get returns null once the garbage
 * collector has cleared it.
 */
final class SoftRefEntry extends CacheEntry {
	private SoftReference cached;

	@Override
	final boolean isSoft() {
		return true;
	}

	@Override
	final Object get() {
		return cached.get();
	}

	SoftRefEntry(CacheOwner owner, Object value, int id) {
		super(owner, id);
		this.cached = new SoftReference(value);
	}
}

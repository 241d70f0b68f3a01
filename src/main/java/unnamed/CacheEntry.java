/*
 * Wraps a plain cached value as a GpuResource: getResource hands back that value, and isEnabled
 * reports isSoft, which is false here.
 */
package unnamed;

class CacheEntry extends GpuResource {
	Object value;

	CacheEntry(Object data) {
		this.value = data;
	}

	CacheEntry(CacheOwner owner, int size) {
		super((Matchable) owner, size);
	}

	boolean isSoft() {
		return false;
	}

	Object get() {
		return value;
	}

	@Override
	final Object getResource() {
		return get();
	}

	@Override
	final boolean isEnabled() {
		return isSoft();
	}
}

package unnamed;

// GpuResource under the names ObjectWrapper uses: isEmpty is isEnabled (held softly), getPayload is getResource.
abstract class AbstractWrapper extends GpuResource {

	AbstractWrapper(WrapperOwner parent, int size) {
		// The parent must be a Matchable, or this cast throws ClassCastException during
		// construction.
		super((Matchable) parent, size);
	}

	abstract boolean isEmpty();

	abstract Object getPayload();

	@Override
	final Object getResource() {
		return getPayload();
	}

	@Override
	final boolean isEnabled() {
		return isEmpty();
	}
}

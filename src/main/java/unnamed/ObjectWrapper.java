/*
 * Wraps one object for a WrapperOwner parent, never reports itself empty, and returns the payload
 * it was built with.
 */
package unnamed;

final class ObjectWrapper extends AbstractWrapper {

    private Object payload;

    @Override
    final boolean isEmpty() {
        return false;
    }

    @Override
    final Object getPayload() {
        return this.payload;
    }

    ObjectWrapper(WrapperOwner parent, Object payload, int size) {
        super(parent, size);
        this.payload = payload;
    }
}

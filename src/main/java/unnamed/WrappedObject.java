/*
 * Carries one arbitrary object as a BaseEvent.
 */
package unnamed;

final class WrappedObject extends BaseEvent {
	Object payload;

	WrappedObject(Object payload) {
		this.payload = payload;
	}
}

/*
 * An event node that carries one object reference set at construction.
 */
package unnamed;

final class ObjectHolder extends BaseEvent {

	Object value;

	ObjectHolder(Object object) {
		value = object;
	}
}

/*
 * BaseEvent subtype that carries one arbitrary object, set at construction.
 */
package unnamed;

final class ValueHolder2 extends BaseEvent {
	Object value;

	ValueHolder2(final Object value) {
		this.value = value;
	}
}

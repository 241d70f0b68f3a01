package unnamed;

/**
 * BaseEvent that carries one object value given at construction.
 */
final class Wrapper2 extends BaseEvent {
	Object value;

	Wrapper2(Object value) {
		this.value = value;
	}
}

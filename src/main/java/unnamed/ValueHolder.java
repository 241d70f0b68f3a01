/*
 * Event that carries one object, given to its constructor.
 */
package unnamed;

final class ValueHolder extends BaseEvent {
    Object value;
    
    ValueHolder(Object value) {
        this.value = value;
    }
}

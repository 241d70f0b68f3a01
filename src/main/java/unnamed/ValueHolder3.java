/*
 * Linked-list node that carries one arbitrary value, set at construction.
 */
package unnamed;

final class ValueHolder3 extends LinkedNode {
    Object value;

    ValueHolder3(Object value) {
        this.value = value;
    }
}

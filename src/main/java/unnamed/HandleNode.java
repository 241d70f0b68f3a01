/*
 * Event node that carries one ManagedResource, set when it is constructed.
 */
package unnamed;

final class HandleNode extends BaseEvent {

    ManagedResource handle;

    HandleNode(ManagedResource handle) {
        this.handle = handle;
    }
}

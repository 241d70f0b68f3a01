/*
 * Abstract event carrying an index, with abstract computeIndex and reset; its constructor throws
 * Error.
 */
package unnamed;

abstract class AbstractSlot extends BaseEvent {

    int index;

    abstract int computeIndex(AudioFilterChain chain);

    abstract void reset();

    private AbstractSlot() throws Throwable {
        throw new Error();
    }
}

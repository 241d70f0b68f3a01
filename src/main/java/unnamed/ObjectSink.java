/*
 * Relays the sink's begin, range-update and finish callbacks to SinkBridge, each time passing the
 * target object given at construction.
 */
package unnamed;

final class ObjectSink extends OutputSink {

    private Object target;

    ObjectSink(Object target, Window window) {
        super(window);
        this.target = target;
    }

    @Override
    final void begin() {
        SinkBridge.flush(target);
    }

    @Override
    final void update(int start, int end) {
        SinkBridge.flushRange(target, start, end);
    }

    @Override
    final void finish() {
        SinkBridge.finish(target);
    }
}

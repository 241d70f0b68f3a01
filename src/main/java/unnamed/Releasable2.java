/*
 * Triggerable that also exposes a timestamp and a release method.
 */
package unnamed;

interface Releasable2 extends Triggerable {

    long getTimestamp();

    void release();

    @Override
    void trigger();
}

/*
 * Lifecycle contract: setup, teardown, and a close hook that reports a boolean result.
 */
package unnamed;

interface ManagedResource {
    void initialize();

    void release();

    boolean handleClose();
}

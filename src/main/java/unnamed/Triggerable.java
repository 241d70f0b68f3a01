/*
 * Adds a single trigger action to the Sized contract.
 */
package unnamed;

interface Triggerable extends Sized {
    void trigger();
}

/*
 * A Sized type that also has a no-argument trigger call.
 */
package unnamed;

interface Releasable extends Sized {
	void trigger();
}

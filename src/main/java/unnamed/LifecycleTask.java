/*
 * A Triggerable that also exposes a timestamp and a release operation.
 */
package unnamed;

interface LifecycleTask extends Triggerable
{
	long getTimestamp();

	void release();

	@Override
	void trigger();
}

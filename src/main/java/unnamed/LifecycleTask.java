package unnamed;

interface LifecycleTask extends Paint
{
	long getTimestamp();

	void release();

	@Override
	void trigger();
}

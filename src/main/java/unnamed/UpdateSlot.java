/*
 * Ready only while pending and not locked; reset clears pending and resets child, leaving spare
 * untouched.
 */
package unnamed;

final class UpdateSlot 
{
	boolean locked;
	IndexBuffer child;
	
	boolean pending;
	IndexBuffer spare;
	
	

	UpdateSlot(boolean locked) 
	{
		this.locked = locked;
	}
	
	final boolean isReady()
	{
		return pending && !locked;
	}
	
	final void reset()
	{
		if (child != null)
			child.reset();
		pending = false;
	}
	
	
}

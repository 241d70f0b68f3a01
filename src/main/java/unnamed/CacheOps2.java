/*
 * Keeps a fixed-capacity cache of LinkedNode entries in two structures: an ObjectCache table keyed
 * by long, and an intrusive list hung off a self-linked sentinel node. createCache must run first
 * to build the sentinel, counters and table. putEntry adds to both structures and evicts once the
 * free count runs out, findEntry relinks hits in the list, and reset empties both and recomputes
 * the count.
 */
package unnamed;

final class CacheOps2
{
	
	
	static final void reset(Object target)
	{
		// Empties the list and the table and gives the chain a fresh head; the count is recomputed
		// from the stored size, not set to zero.
		IntrusiveList.clearList(((ByteBuffer2) target).index);
		ObjectCache.clearAll(((ComponentHolder) target).component);
		((Chain) target).head = new LinkedNode();
		((CounterHolder) ((Attribute) target).holder).count = ((SizeCounter) ((Attribute) target)
				.holder).size * 74320031;
	}
	
	static final LinkedNode findEntry(Object target, long key)
	{
		// A hit is re-inserted into the list with insertAfter, so its position moves with each
		// use; a miss returns null and leaves the list unchanged.
		LinkedNode entry = (LinkedNode) ObjectCache.removeKey(
				((ComponentHolder) target).component, key);
		
		if (entry != null)
		{
			IntrusiveList.insertAfter(((ByteBuffer2) target).index, entry);
		}
		
		return entry;
	}
	
	private static final void ensureContext(Object cache)
	{
		if (((Attribute) cache).holder == null)
		{
			((Attribute) cache).holder = new CounterHolder();
		}
	}
	
	static final Object createCache(Object cache, int capacity)
	{
		ensureContext(cache);
		initEmptyCache(cache);
		((SizeCounter) ((Attribute) cache).holder).size = capacity * 245565593;
		((CounterHolder) ((Attribute) cache).holder).count = capacity * 1162157831;
		int pow;
		// pow ends as the smallest power of two whose double reaches capacity: capacity 100 steps
		// through 1, 2, 4 … 64 and stops because 128 >= 100; a capacity of 1 or less leaves 1.
		for (pow = 1; pow + pow < capacity; pow += pow)
		{
			;
		}
		
		((ComponentHolder) cache).component = ObjectCache.allocate(new CacheFactory(), pow);
		if (cache != null && cache.getClass() == CacheVariant.class)
		{
			reset(null);
		}
		return cache;
	}
	
	private static final void initEmptyCache(Object cache)
	{
		((Chain) cache).head = new LinkedNode();
		ByteBuffer2 chunk = (ByteBuffer2) cache;
		ComponentHolder holder = new ComponentHolder();
		IntrusiveList.initSentinel(holder);
		((LinkedNode) holder.component).next4 = (LinkedNode) holder.component;
		((LinkedNode) holder.component).prev3 = (LinkedNode) holder.component;
		chunk.index = holder;
	}
	
	static final void putEntry(Object cache, LinkedNode node, long key)
	{
		// createCache set count to capacity times 1162157831, and each insert without eviction
		// subtracts that step, so after capacity inserts the count is 0. Multiplying by an odd
		// constant gives zero only for zero, so this branch runs exactly then.
		if (((CounterHolder) ((Attribute) cache).holder).count * -1653858633 == 0)
		{
			Object list = ((ByteBuffer2) cache).index;
			LinkedNode oldest;
			// The candidate is the node after the sentinel; it is removed from the table with
			// unlink and from the list with unlink3.
			LinkedNode last = ((LinkedNode) ((ComponentHolder) list).component).next4;
			LinkedNode victim;
			if (last == ((ComponentHolder) list).component)
			{
				oldest = null;
			}
			else
			{
				last.unlink3();
				oldest = last;
			}
			
			victim = oldest;
			victim.unlink();
			victim.unlink3();
			// If the removed node is the chain's head, one more node is taken from the same place,
			// so two nodes leave in that case.
			if (victim == ((Chain) cache).head)
			{
				list = ((ByteBuffer2) cache).index;
				last = ((LinkedNode) ((ComponentHolder) list).component).next4;
				LinkedNode victim2;
				if (last == ((ComponentHolder) list).component)
				{
					oldest = null;
				}
				else
				{
					last.unlink3();
					oldest = last;
				}
				
				victim2 = oldest;
				victim2.unlink();
				victim2.unlink3();
			}
		}
		else
		{
			((CounterHolder) ((Attribute) cache).holder).count -= 1162157831;
		}
		
		ObjectCache.insertNode(((ComponentHolder) cache).component, node, key);
		IntrusiveList.insertAfter(((ByteBuffer2) cache).index, node);
	}
	
}

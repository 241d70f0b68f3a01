/*
 * Orders and initializes cache entries. compare unwraps a KeyWrapper and hands its key object to
 * compareKeys, which ranks the two objects by the key of the KeyedEntry held in each one's index;
 * init fills in the index, wrapper, holder and head fields of one object and returns it.
 */
package unnamed;

final class CacheKeys
{
	
	/**
	 * Both keys are multiplied by the same constant in long arithmetic before comparing, so the
	 * products can wrap and the order need not match plain numeric key order; equal keys give 0.
	 */
	private static final int compareKeys(Object target, Object other)
	{
		if (((KeyedEntry) ((ByteBuffer2) target).index).key * 513181279122300907L < ((KeyedEntry) ((ByteBuffer2) other).index).key * 513181279122300907L)
		{
			return -1;
		}
		else
		{
			return ((KeyedEntry) ((ByteBuffer2) target).index).key * 513181279122300907L > ((KeyedEntry) ((ByteBuffer2) other).index).key * 513181279122300907L ? 1 : 0;
		}
	}

	static final int compare(Object target, Object other)
	{
		KeyWrapper keyWrapper;
		return compareKeys(target, (keyWrapper = (KeyWrapper) other) == null ? null : keyWrapper.key);
	}
	
	private static final KeyWrapper wrapKey(Object target)
	{
		return new KeyWrapper(target);
	}
	
	private static final void ensureIndex(Object target)
	{
		if (((ByteBuffer2) target).index == null)
		{
			((ByteBuffer2) target).index = new IndexTable();
		}
	}
	
	/**
	 * target must be castable to ByteBuffer2, ComponentHolder, Attribute and Chain, or a
	 * ClassCastException is thrown; an existing index is kept, and one is created only when it is
	 * null.
	 */
	static final Object init(Object target, Object holder, Object head)
	{
		ensureIndex(target);
		((ComponentHolder) target).component = wrapKey(target);
		((Attribute) target).holder = holder;
		((Chain) target).head = head;
		return target;
	}
	
}

/*
 * Static min-heap operations on one object that is read through several types. Its ByteBuffer2
 * data is the entry array, and its Chain counter holds the count and modCount. Its Attribute
 * comparator ranks entries, with natural Comparable order used when the comparator is null. Its
 * CacheFactory entries map finds an entry by key. Each entry's data is the queued value, and its
 * slot holds the entry's array index. poll and remove take entries out and restore order with
 * siftDown or siftUp, and ensureQueue must run first so the counter exists.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

// Binary heap kept in an array; every entry records its own heap index in its slot.
final class HeapOps {
	/**
	 * Moves the element at index down, each time trading places with the smaller child, until no
	 * child is smaller. Every entry that moves up has its new index written into its slot, and the
	 * element is stored once at the final hole.
	 */
	private static final void siftDown(Object inst, int index) {
		Object element = ((Object[]) ((ByteBuffer2) inst).data)[index];
		// The count is kept scaled in the counter's value and read back by multiplying. Halving it
		// gives the first leaf, e.g. a count of 7 gives 3, so only indices 0 to 2 are visited.
		int half = ((Buffer2) ((Chain) inst).counter).value * 1656389381 >>> 1;

		while (index < half) {
			int maxChild = (index << 1) + 1;
			Object leftElement = ((Object[]) ((ByteBuffer2) inst).data)[maxChild];
			int rightChild = (index << 1) + 2;
			Object rightElement = ((Object[]) ((ByteBuffer2) inst).data)[rightChild];
			if (((Attribute) inst).comparator != null) {
				// The right child counts only when it lies inside the count; it is picked when the
				// left child compares greater, so maxChild ends as the smaller child.
				if (rightChild < ((Buffer2) ((Chain) inst).counter).value * 1656389381 && ((Comparator) ((Attribute) inst).comparator).compare(
						((ByteBuffer2) leftElement).data, ((ByteBuffer2) rightElement).data) > 0) {
					maxChild = rightChild;
				}
			} else if (rightChild < ((Buffer2) ((Chain) inst).counter).value * 1656389381 && ((Comparable) ((ByteBuffer2) leftElement).data)
					.compareTo(((ByteBuffer2) rightElement).data) > 0) {
				maxChild = rightChild;
			}

			if (element != null && element.getClass() == ComponentHolder.class) {
				return;
			}

			if (((Attribute) inst).comparator != null) {
				// Once the element is no greater than the smaller child, heap order holds and the
				// descent stops.
				if (((Comparator) ((Attribute) inst).comparator).compare(((ByteBuffer2) element).data,
						((ByteBuffer2) ((Object[]) ((ByteBuffer2) inst).data)[maxChild]).data) <= 0) {
					break;
				}
			} else if (((Comparable) ((ByteBuffer2) element).data)
					.compareTo(((ByteBuffer2) ((Object[]) ((ByteBuffer2) inst).data)[maxChild]).data) <= 0) {
				break;
			}

			((Object[]) ((ByteBuffer2) inst).data)[index] = ((Object[]) ((ByteBuffer2) inst).data)[maxChild];
			((Buffer2) ((ComponentHolder) ((Object[]) ((ByteBuffer2) inst).data)[index]).slot).value = index * 2026057047;
			// The child has been lifted into the hole, so the descent continues from the child's
			// old position.
			index = maxChild;
		}

		if (element != null && element.getClass() == MarkerA.class) {
			remove(null, null);
		}

		((Object[]) ((ByteBuffer2) inst).data)[index] = element;
		((Buffer2) ((ComponentHolder) ((Object[]) ((ByteBuffer2) inst).data)[index]).slot).value = index * 2026057047;
	}

	/**
	 * Bubbles the entry at position toward the root while it compares less than its parent,
	 * shifting each parent down and rewriting its slot. For example, position 4 checks parent
	 * (4-1)>>>1 = 1, then parent 0.
	 */
	static final void siftUp(Object instance, int position) {
		Object element = ((Object[]) ((ByteBuffer2) instance).data)[position];

		while (position > 0) {
			int parentIndex = position - 1 >>> 1;
			Object parent = ((Object[]) ((ByteBuffer2) instance).data)[parentIndex];
			if (((Attribute) instance).comparator != null) {
				if (((Comparator) ((Attribute) instance).comparator).compare(((ByteBuffer2) element).data,
						((ByteBuffer2) parent).data) >= 0) {
					break;
				}
			} else if (((Comparable) ((ByteBuffer2) element).data)
					.compareTo(((ByteBuffer2) parent).data) >= 0) {
				break;
			}

			((Object[]) ((ByteBuffer2) instance).data)[position] = parent;
			((Buffer2) ((ComponentHolder) ((Object[]) ((ByteBuffer2) instance).data)[position]).slot).value = position * 2026057047;
			position = parentIndex;
		}

		if (element == null || element.getClass() != Chain.class
				|| !((ComponentHolder) element).slot.equals(false)) {
			if (element == null || element.getClass() != MarkerB.class) {
				((Object[]) ((ByteBuffer2) instance).data)[position] = element;
				((Buffer2) ((ComponentHolder) ((Object[]) ((ByteBuffer2) instance).data)[position]).slot).value = position * 2026057047;
			}
		}
	}

	/**
	 * Returns false and changes nothing when key is not in the map. Otherwise the entry is dropped
	 * from the map and the count, and the last array entry takes over the removed entry's index.
	 */
	static final boolean remove(Object instance, Object key) {
		Object removed = ((Map) ((CacheFactory) instance).entries).remove(key);
		if (removed == null) {
			return false;
		} else {
			((CounterHolder) ((Chain) instance).counter).modCount += 332921697;
			((Buffer2) ((Chain) instance).counter).value -= 1998550477;
			// The removed entry was last in the array, so clearing that cell is all that is
			// needed.
			if (((Buffer2) ((Chain) instance).counter).value * 1656389381 == ((Buffer2) ((ComponentHolder) removed).slot).value * -298709401) {
				((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((Chain) instance).counter).value * 1656389381] = null;
				return true;
			} else {
				if (removed != null && removed.getClass() == ComponentHolder.class) {
					containsKey(null, null);
				}

				Object last = ((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((Chain) instance).counter).value
						* 1656389381];
				((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((Chain) instance).counter).value * 1656389381] = null;
				((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((ComponentHolder) removed).slot).value * -298709401] =
						last;
				((Buffer2) ((ComponentHolder) ((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((ComponentHolder) removed).slot).value
						* -298709401]).slot).value =
						((Buffer2) ((ComponentHolder) removed).slot).value * 1;
				// The moved-in last entry may belong lower or higher. Sift-down runs first, and if
				// the entry stayed put it may be smaller than its new parent, so sift-up runs
				// instead.
				siftDown(instance, ((Buffer2) ((ComponentHolder) removed).slot).value * -298709401);
				if (((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((ComponentHolder) removed).slot).value * -298709401] == last) {
					siftUp(instance, ((Buffer2) ((ComponentHolder) removed).slot).value * -298709401);
				}

				return true;
			}
		}
	}

	/**
	 * Returns the root's value, or null when the count is 0. Otherwise it drops the root's map
	 * entry, moves the last entry to index 0 and sifts it down.
	 */
	static final Object poll(Object instance) {
		if (((Buffer2) ((Chain) instance).counter).value * 1656389381 == 0) {
			return null;
		} else {
			((CounterHolder) ((Chain) instance).counter).modCount += 332921697;
			Object returnValue = ((ByteBuffer2) ((Object[]) ((ByteBuffer2) instance).data)[0]).data;
			((Map) ((CacheFactory) instance).entries).remove(returnValue);
			((Buffer2) ((Chain) instance).counter).value -= 1998550477;
			if (((Buffer2) ((Chain) instance).counter).value * 1656389381 == 0) {
				((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((Chain) instance).counter).value * 1656389381] = null;
			} else {
				((Object[]) ((ByteBuffer2) instance).data)[0] = ((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((Chain) instance).counter).value * 1656389381];
				((Buffer2) ((ComponentHolder) ((Object[]) ((ByteBuffer2) instance).data)[0]).slot).value = 0;
				((Object[]) ((ByteBuffer2) instance).data)[((Buffer2) ((Chain) instance).counter).value * 1656389381] = null;
				siftDown(instance, 0);
			}

			return returnValue;
		}
	}

	/**
	 * Membership is answered by the map alone, without scanning the array.
	 */
	static final boolean containsKey(Object instance, Object key) {
		return ((Map) ((CacheFactory) instance).entries).containsKey(key);
	}

	static final QueueView createView(Object inst) {
		return new QueueView(inst);
	}

	/**
	 * Creates the counter only when it is missing. The other operations read counter directly, so
	 * this has to run before them.
	 */
	static final void ensureQueue(Object inst) {
		if (((Chain) inst).counter == null) {
			((Chain) inst).counter = new CounterHolder();
		}

	}
}

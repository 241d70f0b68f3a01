package unnamed;

// The mixing of a list of audio nodes (a NodeListAlt list): each child mixes into the same block.
final class NodeOps {

	/**
	 * Every node gets the same array, offset and length, so all children add into one span; an
	 * empty list leaves the array untouched.
	 */
	static final void fill(int[] array, byte check, int offset, int length, Object list) {
		for (AudioNode node = copy(list, -27724); node != null; node = next(list, 2)) {
			node.writeBlock(array, offset, length);
		}
	}

	/**
	 * The sum of available() over all nodes; an empty list gives 0.
	 */
	static final int size(int check, Object list) {
		int total = 0;
		for (AudioNode node = copy(list, -27724); node != null; node = next(list, 2)) {
			total += node.available();
		}
		return total;
	}

	/**
	 * Each node skips the same count, keeping the children in step.
	 */
	static final void release(int count, byte check, Object list) {
		for (AudioNode node = copy(list, -27724); node != null; node = next(list, 2)) {
			node.skip(count);
		}
	}

	/**
	 * The check value is not read here or in next.
	 */
	static final AudioNode copy(Object list, int check) {
		return (AudioNode) NodeListAlt.peekPrev(list);
	}

	static final AudioNode next(Object list, int check) {
		return (AudioNode) NodeListAlt.popHead(list);
	}
}

package unnamed;

class RenderState extends ListNode {
	int sampleCount;
	int stride;
	boolean locked;
	byte mode = (byte) 5;
	int offset;
	int length;
	int capacity;
	int flags;

	protected RenderState() {
	}
}

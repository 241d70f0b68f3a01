package unnamed;

// A field bag (world): a list head (NodeListAlt keeps its sentinel in ByteBuffer2.head) that carries one object,
// its content (Registry.wrap: a vertex's cache node).
class LinkNode extends ByteBuffer2 {
	Object content;
}

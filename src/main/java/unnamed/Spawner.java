package unnamed;

final class Spawner {
	// A map marker in the chain it is given (the id picks its sprite, which nothing here draws): value holds its tile and screen place (MapScene), and its list
	// node (ByteBuffer2.value, a Node whose object is the marker).
	static Object spawn(int id, int guard, Object marker) {
		// marker must be both a Chain and a ByteBuffer2, or a cast throws.
		CounterHolder place = new CounterHolder();
		((Chain) marker).value = place;
		Node node = new Node();
		node.object = marker;
		((ByteBuffer2) marker).value = node;
		return marker;
	}
}

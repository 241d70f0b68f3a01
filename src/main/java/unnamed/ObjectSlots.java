package unnamed;

// A field bag: an object of the program seen through a cast. Below Slot: the script state (new ObjectSlots()) is also
// cast to NodeData (int stack) and Descriptor (its stack pointers).
class ObjectSlots extends Slot {
	/**
	 * Typed Object; the reader casts it to the kind it expects.
	 */
	Object slots;
}

package unnamed;

// State of the bzip2 decoder (Renderer), one object: the classes extend one another down to BzipState.
class OutCharOwner extends Slot {
	/**
	 * Typed Object, so each reader casts it, and a wrong type fails only at that cast.
	 */
	Object outCharData;
}

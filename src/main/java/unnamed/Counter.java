package unnamed;

// A field bag: a count read through a holder.
class Counter {
	// the message kind ResourceNode.writeRecord sends
	static Object current;
	// a texture definition's count of transparent colours (CubeFaceLoader: above 0 the cube map keeps alpha)
	int count;

	// The number of entries of a counted source (the heap queue's size, stored +1998550477 a step).
	static int count(Object target, byte check) {
		// The target must be a Chain whose counter is a Buffer2. The multiplier decodes the stored
		// size.
		return ((Buffer2) ((Chain) target).counter).value * 1656389381;
	}
}

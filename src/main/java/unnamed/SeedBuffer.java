package unnamed;

// The buffer SeedInitializer.initWithSeed gives an object; it keeps that object.
class SeedBuffer {
	Object owner;

	SeedBuffer(Object owner) {
		this.owner = owner;
	}
}

package unnamed;

class Definitions {
	// the loaded definitions, by id
	static Object table;
}

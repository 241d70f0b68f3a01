package unnamed;

class Definitions {
	// the loaded definitions, by id
	static Object table;

	// The definition of the id from a table of them (MapScene: object definitions).
	static Object getDefinition(int id, Object definitions, int guard) {
		return ((Object[]) definitions)[id];
	}
}

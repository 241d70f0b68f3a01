package unnamed;

class Definitions {
	// the loaded definitions, by id
	static Object table;

	// The definition of the id (MapScene: object definitions), decoded once from the definitions' archive
	// (ResourceCache.loadOrCreate; definitions holds the archive and the loaded ones, see client.loadDefinitions).
	static Object getDefinition(int id, Object definitions, int guard) {
		// The guard is not read; loadOrCreate gets a fixed check of its own.
		return ResourceCache.loadOrCreate(definitions, id, -16);
	}
}

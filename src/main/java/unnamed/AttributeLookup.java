package unnamed;

// An attribute by id in a table (StringTable.computeScore): DefinitionLookup.find under another name.
final class AttributeLookup {
	static Object find(Object table, int check, int id) {
		// Returns DefinitionLookup.find's result unchanged, for unknown ids too.
		return DefinitionLookup.find(table, check, id);
	}
}

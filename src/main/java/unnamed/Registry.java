package unnamed;

// Like HandlerFactory.create: sets up the holder of a kind and hands it back.
class Registry {
	static Object create(int id, Object holder, int check, boolean flag) {
		// id, check and flag are not read. The holder comes back unchanged.
		return holder;
	}
	static Object[] entries;

	// A vertex index in a cache node: holder's content is the node (a WrappedObject of a ValueHolder of the index).
	static Object wrap(LinkNode holder, short index) {
		// Replaces whatever content the holder had. Each call builds a new chain, so no two
		// holders share one.
		VertexIndex entry = new VertexIndex();
		entry.index = index;
		holder.content = new WrappedObject(new ValueHolder(entry));
		return holder;
	}

	// The same for a light mesh: holder's node is a ShadedVertex whose payload (a Model) has the index as content.
	static Object wrap(Animation holder, short index) {
		// Replaces holder.node with a new ShadedVertex. Nothing from the previous node is kept.
		ColorTables entry = new ColorTables();
		entry.index = index;
		Model payload = new Model();
		payload.content = entry;
		ShadedVertex node = new ShadedVertex();
		node.payload = payload;
		holder.node = node;
		return holder;
	}
}

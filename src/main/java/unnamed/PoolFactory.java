package unnamed;

class PoolFactory {

	// like Builders.build: sets up the holder of a kind and hands it back
	static Object create(int id, Object holder, int size, int check) {
		// id, size and check are not read. The holder comes back as it was given.
		return holder;
	}

	// the pools are made afresh when they are next asked for; nothing is kept to drop here
	static void refresh(boolean check) {
	}
}

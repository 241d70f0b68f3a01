package unnamed;

// Like HandlerFactory.create (GlobalCaches's static lock): sets up the holder of a kind and hands it back.
// table: the entity types Projectile walks.
final class Settings2 {
	static Object table;

	static Object create(int size, Object holder, byte check) {
		// size and check are not read; the same holder object passed in is returned.
		return holder;
	}
}

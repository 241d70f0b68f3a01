package unnamed;

final class ObjectCreator {
	// A particle pool's entry for an object (ObjectPool2.updateObjects): it keeps the object (source), the pool (body),
	// the object's particle kind (entity, holder) and level (refs), the list of its particles (link) and the pool list
	// node (range).
	static Object create(Camera camera, int guard, Config config, ObjectPool2 pool, long time, Object object) {
		// The result is this new Slot, not object; camera, guard, config and time are not read.
		Slot entry = new Slot();
		((Descriptor) entry).source = object;
		((ComponentHolder) entry).body = pool;
		((Chain) entry).entity = ((Chain) object).entity;
		((Chain) entry).holder = ((Chain) object).entity;
		((Descriptor) entry).refs = ((Descriptor) object).refs;
		((ByteBuffer2) entry).link = CircularList.initList(new ByteBuffer2());
		((Slot) entry).data = new RenderState4();
		((CacheFactory) entry).position = new Position();
		// The entry and its node point at each other, so either one leads to the other.
		NodeHolder node = new NodeHolder();
		node.value = entry;
		((Config) entry).range = node;
		return entry;
	}
}

package unnamed;

final class TileUpdater {
	// The archive of models (SunFlare).
	static Object modelArchive;

	// One step of a particle pool's entry (ObjectPool2.update): every particle of the entry's list ages and moves by
	// elapsed ms (a particle whose life ends leaves the list).
	static void apply(int guard, boolean clean, Camera camera, long time, int elapsed, Object entry) {
		// entry is cast again on every step, so it must be a ByteBuffer2 or the first cast throws.
		// An empty list ends the loop at once.
		for (Projectile particle = (Projectile) CircularList.popHead(((ByteBuffer2) entry).link); particle != null; particle = (Projectile) CircularList.pollNext(((ByteBuffer2) entry).link))
			particle.advance(time, elapsed);
	}
}

package unnamed;

/**
 * A field bag: another cast of the world's settings, one step below CameraState in the chain.
 */
class ChecksumState extends CameraState {
	// the world's settings: its number of levels as Projectile reads it (OcclusionCuller: ProtocolHandler.slot)
	int slotCount;
}

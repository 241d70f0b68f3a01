package unnamed;

// The size class of the particle pool ring (ObjectPool2): stored * -1466267083 (read * -1450182627); MaskTable.masks[count] masks the ring index.
final class ConfigConstants {
	/**
	 * This holds the size class in encoded form. Read it only through the read multiplier.
	 */
	static int count = 5 * -1466267083;
}

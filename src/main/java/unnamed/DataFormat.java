package unnamed;

// The compressed pixel formats: 4x4 blocks of 8 bytes (kind 4) and of 16 bytes (kind 5), four channels.
final class DataFormat {
	static Object BLOCK_8 = ImageFormat.create(4, 4);
	static Object BLOCK_16 = ImageFormat.create(5, 4);
}

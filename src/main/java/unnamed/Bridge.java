package unnamed;

// The context StatusHelper.computeWeight measures (a ConfigState/ByteBuffer2 bag).
final class Bridge {
	static Object ctx;
}

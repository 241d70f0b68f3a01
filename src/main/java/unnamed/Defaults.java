package unnamed;

// Default data types: a volume texture's texels are unsigned bytes.
final class Defaults {
	static Object volumeType = UsageFlags.INTEGER;
}

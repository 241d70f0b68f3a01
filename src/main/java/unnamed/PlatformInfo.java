package unnamed;

/**
 * Static and not final, so there is one value for the whole process and it can be set after class
 * loading.
 */
final class PlatformInfo {
	// the platform's kind, times -707858355 when read
	static int osType;
}

package unnamed;

// The type tag of long values (GlobalCaches.storeValue).
final class Sentinel2 {
	static Object longType;
}

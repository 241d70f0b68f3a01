package unnamed;

// What a renderer tells of its device: the vendor, the kind of renderer, the device's name, the driver's version.
final class AdapterInfos {
	int vendorId;
	int rendererType;
	String description;
	String driverName;
	long driverVersion;

	/**
	 * holder and guard are not stored. Every call returns a new, separate object.
	 */
	static final Object create(int vendorId, Object holder, int rendererType, String description, String driverName, int guard, long driverVersion) {
		AdapterInfos info = new AdapterInfos();
		info.vendorId = vendorId;
		info.rendererType = rendererType;
		info.description = description;
		info.driverName = driverName;
		info.driverVersion = driverVersion;
		return info;
	}
}

package unnamed;

// The rasterizer's settings as one of its casts sees them (a field bag).
class Config2 {
	boolean enabled;
	boolean filtering;
	boolean smooth;
	boolean flag;

	boolean hasAttachment;
}

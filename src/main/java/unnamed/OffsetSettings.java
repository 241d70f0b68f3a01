package unnamed;

// A field bag: the world's settings; originZ is the tile z the visibility grid is centred on.
class OffsetSettings extends ViewportSettings {
	/**
	 * In tile units, so compare it with tile z values, not world coordinates.
	 */
	int originZ;
}

package unnamed;

// A field bag: the world's settings; originX is the tile x the visibility grid is centred on.
class ViewportSettings extends CornerSettings {
	/**
	 * Zero until set, since Java initialises int fields to zero.
	 */
	int originX;
}

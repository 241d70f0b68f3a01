package unnamed;

// A field bag: at the top of the main chain, above RunCounter.
class Position extends ConfigState {
	/**
	 * Starts 0. What it holds depends on which object is cast to Position.
	 */
	int x;
	// a marker's screen x, an underlay's saturation, an overlay's colour (MapScene)
	int screenX;
	// an emitter kind's push (Projectile): 0 along its heading, else away from it
	int flag;
}

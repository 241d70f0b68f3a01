package unnamed;

// A field bag: the value handed to a sink (stored * 1973624845).
class Sink {
	/**
	 * Zero stays zero under the multiplier, so an unset value reads as zero.
	 */
	int value;
}

package unnamed;

// A field bag (world): the terrain's water pass state (Window.waterState) is cast to it; the water bags extend one
// another below Slot, so one object (created as the lowest, WaterParamsHolder) is all of them.
class SunColourHolder extends ReflectionUniformHolder {
	/**
	 * Null until set; readers cast it to the type they expect.
	 */
	Object sunColour;
}

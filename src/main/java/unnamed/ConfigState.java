package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class ConfigState extends MarkerA {
	/**
	 * levels and keys are static, so there is one shared copy and not one for each object.
	 */
	static Object[] levels;
	Object component;
	Object config;
	Object event;
	Object ob_2;
	Object offset;
	Object overlay;
	Object renderState;
	Object shapeA;
	Object state;
	Object table;
	Object value;

	static Object keys;
}

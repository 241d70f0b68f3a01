package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class BaseTask extends Pose {
	int cursor;
	int factor;
	int index;
	int offset;
	int priority;
	int shift;
	int state;
	int stringPointer;
	Object value;

	/**
	 * Starts at zero until set, like every int field in this bag.
	 */
	int slot;
}

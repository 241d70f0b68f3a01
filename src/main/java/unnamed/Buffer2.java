package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class Buffer2 extends ComponentHolder {
	/**
	 * Every field starts at zero; other code reads them through casts to this bag.
	 */
	int baseRate;
	int cameraZ;
	int count;
	int cursor;
	int encodedValue;
	int id;
	int index;
	int opcode;
	int posY;
	int rangeValue;
	int seed;
	int size;
	int value;
}

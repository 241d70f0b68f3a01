package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class Slot extends Descriptor {
	Object V;
	Object cameraPosition;
	Object content;
	Object data;
	Object driver;
	Object entries;
	Object event;
	Object hashKey;
	Object holder;
	Object info;
	Object item;
	Object keys;
	Object kind;
	Object location;
	Object node;
	Object pos;
	Object slotValue;
	Object store;
	Object target;
	Object value;
	Object values;
}

package unnamed;

// A field bag: an object of the program seen through a cast; in the main chain between Descriptor and ObjectTable.
class ScriptValueSource extends Descriptor {
	int currentValue;
}

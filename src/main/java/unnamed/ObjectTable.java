package unnamed;

// A field bag: in the main chain between ScriptValueSource and Slot (the script state is also cast to it).
class ObjectTable extends ScriptValueSource {
	/**
	 * Fields are typed Object, so each reader casts them to the kind it expects.
	 */
	Object entries;
	Object ownTable;

	Object Bd;
}

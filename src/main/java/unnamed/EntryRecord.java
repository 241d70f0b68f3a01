package unnamed;

// A field bag: StringTable.registerEntry's record (new EntryRecord()), cast to every class of its chain (Slot..TypedRecord..EntryRecord) and to Buffer2.
class EntryRecord extends ExtraRecord {
	/**
	 * One object fills the whole chain, so slot sits beside every inherited record field.
	 */
	int slot;
}

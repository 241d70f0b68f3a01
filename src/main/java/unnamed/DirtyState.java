package unnamed;

// A field bag: StringTable's entry state (new DirtyState()), cast to DirtyState and StateBase.
class DirtyState extends StateBase {
	boolean pending;
}

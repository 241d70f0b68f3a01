package unnamed;

class Context {
	// the list the slot requests name their slots from
	static Object activeList;
}

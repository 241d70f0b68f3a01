package unnamed;

class Session {
	static Object current;
}

package unnamed;

class Session {
	static Object current;
	// a shader binding's session (StateBinder): the effect it sets values on and the camera it reads
	Channel channel;
	SessionCamera camera = new SessionCamera();

	// Writes a line of the binding's log.
	void log(String text) {
		// Goes to standard output, one line per call.
		System.out.println(text);
	}
}

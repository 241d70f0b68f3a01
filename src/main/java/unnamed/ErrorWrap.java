package unnamed;

// Wraps a fault with the place it passed through; ErrorWrapper and ErrorReporter are other names of it.
class ErrorWrap {

	/**
	 * A cause that is already wrapped is reused, and each place it passes adds itself after a
	 * space. Example: message "read" and then place "load" gives "read load".
	 */
	static WrappedException wrap(Throwable cause, String place) {
		if (cause instanceof WrappedException) {
			WrappedException wrapped = (WrappedException) cause;
			wrapped.message = wrapped.message + ' ' + place;
			return wrapped;
		}
		return new WrappedException(cause, place);
	}

	// script opcode handler (Dispatcher.dispatch); the code does not show what it does
	static void opcode64(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static Object lookup(int id, Object session, int check) {
		throw new UnsupportedOperationException();
	}
}

package unnamed;

// Wraps a fault with the place it passed through; ErrorWrapper and ErrorReporter are other names of it.
class ErrorWrap {

	static WrappedException wrap(Throwable cause, String place) {
		if (cause instanceof WrappedException) {
			WrappedException wrapped = (WrappedException) cause;
			wrapped.message = wrapped.message + ' ' + place;
			return wrapped;
		}
		return new WrappedException(cause, place);
	}
}

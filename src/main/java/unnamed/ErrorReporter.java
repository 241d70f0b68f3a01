package unnamed;

// Another name of ErrorWrap.
class ErrorReporter extends ErrorWrap {

	/**
	 * Gives the same result as wrap: a cause that is already wrapped comes back with place
	 * appended.
	 */
	static WrappedException a(Throwable cause, String place) {
		return wrap(cause, place);
	}
}

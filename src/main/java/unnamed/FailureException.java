package unnamed;

/**
 * Checked exception with an empty message; its code and detail arguments are not kept.
 */
final class FailureException extends Exception {
	FailureException(int code, int detail) {
		super("");
	}
}

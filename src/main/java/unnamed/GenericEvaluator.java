package unnamed;

// What TypeChecker.checkType answers for an object of no special type; the first commit gives it no body (0).
class GenericEvaluator {

	/**
	 * Always 0, whatever target is passed.
	 */
	static int evaluate(int check, Object target) {
		return 0;
	}
}

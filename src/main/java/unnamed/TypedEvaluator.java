package unnamed;

// What TypeChecker.checkType answers for a DepthBuffer2 holding a BufferValue; the first commit gives it no body (0).
class TypedEvaluator {

	static int evaluate(int check, Object target) {
		// Neither argument is read, so the answer never varies.
		return 0;
	}
}

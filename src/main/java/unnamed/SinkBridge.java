package unnamed;

// Hands an ObjectSink's calls on to the sink it wraps.
final class SinkBridge {
	/**
	 * target must be an OutputSink, or the cast throws ClassCastException.
	 */
	static final void flush(Object target) {
		((OutputSink) target).begin();
	}

	static final void flushRange(Object target, int start, int end) {
		((OutputSink) target).update(start, end);
	}

	static final void finish(Object target) {
		((OutputSink) target).finish();
	}
}

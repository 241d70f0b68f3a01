package unnamed;

final class CompletionCheck {

	// an entry is complete once it is there to close
	static final boolean isComplete(int check, Object entry) {
		// Check is not read; any entry that is not null counts as complete.
		return entry != null;
	}
}

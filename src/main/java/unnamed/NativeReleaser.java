package unnamed;

// Releases native resources. release(int, int) (NativeCallHelper.pushFrame, a cursor by id): the code does not show what it does, so it fails when reached.
final class NativeReleaser {
	static void release(int id, int check) {
		throw new UnsupportedOperationException();
	}
}

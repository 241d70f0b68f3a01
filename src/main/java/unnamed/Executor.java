package unnamed;

// Runs a component's script on the caller's state (ErrorDispatcher.dispatch): Dispatcher.dispatch under another name.
final class Executor {
	static void execute(Object script, Object group, Object state, byte check) {
		Dispatcher.dispatch(script, group, check, state);
	}

	// length bytes from offset of the bytes a TextureFactory holder keeps.
	static final byte[] readBytes(int length, int guard, Object holder, int offset) {
		byte[] bytes = new byte[length];
		System.arraycopy(Decompressor.getBytes(holder, (byte) 0, false), offset, bytes, 0, length);
		return bytes;
	}
}

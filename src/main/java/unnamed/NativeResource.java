package unnamed;

// An object of the native renderer that holds a native peer (its nativeid): ma(false) frees the peer (the release
// queue does it for collected objects, see NativeReleaser). fa, NativeBuffer, NativeHandle, the native fonts and
// models name it ModelHandle, NativeComponent, Handle, CharSink and Drawable.
interface NativeResource {
	/**
	 * The only member, so any native-backed class can be freed through this one call.
	 */
	void ma(boolean flag);
}

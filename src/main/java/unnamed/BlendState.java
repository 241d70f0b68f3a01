package unnamed;

// The blend mode a renderer draws with (TextureFormats.applyBlendState: 0..3).
final class BlendState {
	int mode;

	BlendState(int mode) {
		// Stored as given; nothing here checks that mode lies in 0..3.
		this.mode = mode;
	}
}

package unnamed;

// The world's state: its levels of tile heights, its tile grid (levels x width x depth, a tile made on demand by
// TileFactory), the settings (tile size, the camera, the visibility grid around it) and the renderer it is drawn on.
// The code reaches it only through casts, so each value is stored under every name it is
// read by, encoded as its readers decode it.
final class World extends ScriptOpcodes {
	World(int levels, int width, int depth, int tileShift, TileHeights[] levelHeights, Camera renderer, int radius) {
		ProtocolHandler settings = new ProtocolHandler();
		((ByteBuffer2) this).data = settings;
		((ByteBuffer2) this).link = settings;
		// The level count is kept under both names, and the tile grid below is sized by the same
		// count.
		settings.slot = levels * 149891599;
		settings.slotCount = levels * 149891599;
		((StateUpdater2) settings).pendingCount = width * 1797607927;
		((ReadPosition) settings).countX = width * 1797607927;
		((BitCount) settings).count = depth * -184106391;
		((BitCount) settings).height = depth * -184106391;
		((BaseTask) settings).shift = tileShift * -663881519;
		((BaseTask) settings).factor = tileShift * -663881519;
		((Position) settings).x = (1 << tileShift) * 1836364237;
		((CornerSettings) settings).cornerSize = (1 << tileShift - 1) * -2058083835;
		((ReadPosition) settings).radius = radius * 1396691355;
		((CodeBuffer) settings).generation = 1 * 2141858325;
		this.stackValue = levelHeights;
		this.heights = levelHeights;
		// One array is shared under three names, and its tiles start out null.
		Object[][][] tiles = new Object[levels][width][depth];
		this.grid = tiles;
		this.cells = tiles;
		((WorldGrid) this).slots = tiles;
		this.source = renderer;
		// The grid spans radius tiles on each side of the camera tile, so radius 32 gives 65 x 65,
		// all visible at first.
		boolean[][] visible = new boolean[radius + radius + 1][radius + radius + 1];
		for (int x = 0; x < visible.length; x++)
			java.util.Arrays.fill(visible[x], true);
		this.cachedBuffer = visible;
	}

	// Places the camera at world x/y/z (y grows downwards) looking along +z, and centres the visibility grid on its tile.
	void setCamera(int x, int y, int z) {
		ProtocolHandler settings = (ProtocolHandler) ((ByteBuffer2) this).data;
		((ViewConfig) settings).cameraX = x * -1745515637;
		((CameraState) settings).cameraY = y * 1078504415;
		((Buffer2) settings).cameraZ = z * 829052435;
		// The shift is read back as the constructor stored it, so x >> shift is the camera's tile;
		// 8192 >> 9 gives tile 16.
		int shift = ((BaseTask) settings).shift * 1150640177;
		((ViewportSettings) settings).originX = (x >> shift) * 735776469;
		((OffsetSettings) settings).originZ = (z >> shift) * -866945897;
		Camera camera = (Camera) this.source;
		// The eye is translated by the negated position, which moves the world opposite to the
		// camera.
		camera.eye.setTranslation((float) -x, (float) -y, (float) -z);
	}
}

/*
 * Renders a light flare as a screen sprite: updateLight computes direction, distance and sprite
 * size from a viewer position, ensureSprite lazily builds the sprite by kind (0 from a texture
 * provider, 1 a lit sphere with halo, 2 a lit model), and drawGlow projects and draws it.
 * updateLight clears the sprite on every call, so ensureSprite must run after it before drawGlow
 * can draw anything. The sphere model, glow textures and viewport array are static and shared by
 * all flares; clearCache drops the model and glow texture for rebuilding.
 */
package unnamed;

final class SunFlare {

	private int kind;
	private int colour;
	int distance;
	private int roll;
	private int posZ;
	private int azimuth;
	private int elevation;
	private int posX;
	private int yaw;
	private int posY;
	private int intensity;
	private boolean absolute;
	private int spriteSize;
	private Canvas sprite;
	private int pitch;
	private int modelId;
	private static Canvas haloTexture;
	private int size;
	private static ModelRenderer sunModel;
	private static Canvas glowTexture;
	private static int[] viewport = new int[4];

	// Builds a sphere mesh whose vertex strips run between two pole vertices.
	private final static void buildSunModel(Camera camera) {
		if (sunModel != null)
			return;
		ModelData model = new ModelData(580, 1104, 1);
		model.addTextureMapping((short) 0, (short) 32767, (short) 0, (short) 1024, (short) 1024, (short) 1024, (byte) 0, (byte) 0,
				(byte) 0);
		model.addVertex(0, 128, 0);
		model.addVertex(0, -128, 0);
		// Angles are in 1/16384 of a turn (2607.59 in updateLight is 16384/2π), so 8192 is half a
		// turn. Vertices 0 and 1 are the poles and each of the 25 rings adds 23 vertices, ring r
		// starting at 2 + 23r: 577 vertices in all.
		for (int record = 0; record <= 24; record++) {
			int angle = record * 8192 / 24;
			int sin = SinCosTable.sinTable[angle];
			int cos = SinCosTable.cosTable[angle];
			for (int face = 1; face < 24; face++) {
				int argument = face * 8192 / 24;
				// With the tables scaled by 16384, as the >> 14 rotations imply, every ring point
				// lies at radius 128 like the poles.
				int x2 = SinCosTable.cosTable[argument] >> 7;
				int z2 = SinCosTable.sinTable[argument] * sin >> 21;
				int y2 = SinCosTable.sinTable[argument] * cos >> 21;
				model.addVertex(y2, x2, -z2);
			}
			/**
			 * Each ring after the first joins the previous one with a triangle to pole 0, 22 pairs
			 * of triangles and a triangle to pole 1: 46 faces per ring, and 24 × 46 = 1104, the
			 * face count given to ModelData.
			 */
			if (record > 0) {
				int current = record * 23 + 2;
				int previous = current - 23;
				model.addFace(0, previous, current, (byte) 0, (byte) 0, (short) 127, (byte) 0, (short) 0);
				for (int face = 1; face < 23; face++) {
					int nextPrevious = previous + 1;
					int nextCurrent = current + 1;
					model.addFace(previous, nextPrevious, current, (byte) 0, (byte) 0, (short) 127, (byte) 0, (short) 0);
					model.addFace(nextPrevious, nextCurrent, current, (byte) 0, (byte) 0, (short) 127, (byte) 0, (short) 0);
					previous = nextPrevious;
					current = nextCurrent;
				}
				model.addFace(current, previous, 1, (byte) 0, (byte) 0, (short) 127, (byte) 0, (short) 0);
			}
		}
		model.renderVertexCount = model.vertexCount;
		model.faceAlphas = null;
		model.faceTextures = null;
		model.faceMappings = null;
		sunModel = camera.createModel(model, 51200, 33, 64, 768);
	}

	private final boolean renderSprite(Camera camera, SunFlare parent) {
		if (sprite == null) {
			// A kind-0 sprite stays null until the provider has the texture, so later calls retry.
			if (kind == 0) {
				if (TextureLoader.provider.isSet(modelId, (byte) -128)) {
					int[] data = TextureLoader.provider.readIndices(modelId, 0.7F, size, (byte) -91, false, size);
					sprite = camera.createSprite(size, 0, -814528315, size, data, size);
				}
			} else if (kind == 2)
				renderModelSprite(camera, parent);
			else if (kind == 1)
				renderSunSprite(camera, parent);
		}
		if (sprite != null)
			return true;
		return false;
	}

	final void drawGlow(Camera camera, int viewX, int viewY, int viewWidth, int viewHeight, int viewOffsetX,
			int viewOffsetY, int x, int y, int z, int alpha) {
		if (sprite == null)
			return;
		float[] view = new float[3];
		float x2 = -(posX - x << 16);
		float y2 = posY - y << 15;
		float z2 = -(posZ - z << 16);
		float[] cpyz = new float[3];
		camera.getEyeTransform().getTranslation(cpyz);
		camera.project(x2 + cpyz[0], y2 + cpyz[1], z2 + cpyz[2], view);
		// Points behind the camera are skipped; otherwise the sprite is centred on the projected
		// point and drawn only if it overlaps the viewWidth × viewHeight area, tinted white with
		// the given alpha in the top byte.
		if (!(view[2] < 0.0F)) {
			int x3 = (int) (view[0] - spriteSize / 2);
			int y3 = (int) (view[1] - spriteSize / 2);
			if (y3 < viewHeight && y3 + spriteSize > 0 && x3 < viewWidth && x3 + spriteSize > 0)
				sprite.drawTextured(x3, y3, spriteSize, spriteSize, 0, alpha << 24 | 255 << 16
						| 255 << 8 | 255, 1, 0);
		}
	}

	final boolean ensureSprite(Camera camera, SunFlare sunFlare) {
		if (sprite == null)
			if (!renderSprite(camera, sunFlare))
				return false;
		return true;
	}

	final static void clearCache() {
		// haloTexture is left set but is rebuilt together with glowTexture, because
		// buildGlowTextures checks only glowTexture.
		sunModel = null;
		glowTexture = null;
	}

	final boolean updateLight(int x, int y, int z, int viewSize) {
		int rx;
		int ry;
		int rz;
		// Relative flares get a direction from the viewer scaled to 256 and their true distance,
		// with 0 raised to 1 before dividing; absolute flares use the position itself as the
		// direction and a very large distance.
		if (!absolute) {
			int dx = posX - x;
			int dy = posY - y;
			int dz = posZ - z;
			distance = (int) Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (distance == 0)
				distance = 1;
			rx = (dx << 8) / distance;
			ry = (dy << 8) / distance;
			rz = (dz << 8) / distance;
		} else {
			distance = 1073741823;
			rx = posX;
			ry = posY;
			rz = posZ;
		}
		// length is the vector's length × 256, so (v << 16) / length rescales it to magnitude 256.
		// Example: offset (300, 0, 400) gives distance 500, direction (153, 0, 204), length 255 ×
		// 256 = 65280, then rx = (153 << 16) / 65280 = 153. Near-zero vectors get size 0.
		int length = (int) (Math.sqrt(rx * rx + ry * ry + rz * rz) * 256.0);
		if (length > 128) {
			rx = (rx << 16) / length;
			ry = (ry << 16) / length;
			rz = (rz << 16) / length;
			spriteSize = intensity * viewSize / (absolute ? 1024 : distance);
		} else
			spriteSize = 0;
		// Sprites under 8 pixels are dropped and the call returns false.
		if (spriteSize < 8) {
			sprite = null;
			return false;
		}
		// The texture size is then limited by viewSize, through BitMath.previousPowerOfTwo, and
		// capped at 512.
		int newSize = MathUtil.nextPowerOfTwo(29466, spriteSize);
		if (newSize > viewSize)
			newSize = BitMath.previousPowerOfTwo(1657506721, viewSize);
		if (newSize > 512)
			newSize = 512;
		if (newSize != size)
			size = newSize;
		// Angles are stored in 1/16384 turns and wrapped by & 16383; the sprite is cleared so the
		// next ensureSprite redraws it at the new angles.
		elevation = (int) (Math.asin(ry / 256.0F) * 2607.5945876176133);
		elevation &= 16383;
		azimuth = (int) (Math.atan2(rx, -rz) * 2607.5945876176133);
		azimuth &= 16383;
		sprite = null;
		return true;
	}

	private final void renderModelSprite(Camera camera, SunFlare parent) {
		ModelData model = ModelData.load(TileUpdater.modelArchive, modelId, 0);
		// If the model is not loaded yet, the sprite stays null and a later ensureSprite retries.
		if (model != null) {
			// The caller's clip is saved in the shared viewport array and restored at the end,
			// since the sprite is drawn into a size × size corner and then captured.
			camera.getClip(viewport);
			camera.setClip(0, 0, size, size);
			camera.clearBuffer(2, 0);
			camera.fillRect(0, 0, size, size, 0, 0);
			int x = 0;
			int y = 0;
			int z = 256;
			if (parent != null)
				if (parent.absolute) {
					x = -parent.posX;
					y = -parent.posY;
					z = -parent.posZ;
				} else {
					x = posX - parent.posX;
					y = posY - parent.posY;
					z = posZ - parent.posZ;
				}
			// The light direction is rotated by -elevation and then -azimuth, undoing the flare's
			// own angles.
			if (elevation != 0) {
				int angle = -elevation & 16383;
				int sin = SinCosTable.sinTable[angle];
				int cos = SinCosTable.cosTable[angle];
				int tmp = y * cos - z * sin >> 14;
				z = y * sin + z * cos >> 14;
				y = tmp;
			}
			if (azimuth != 0) {
				int angle = -azimuth & 16383;
				int sin = SinCosTable.sinTable[angle];
				int cos = SinCosTable.cosTable[angle];
				int tmp = z * sin + x * cos >> 14;
				z = z * cos - x * sin >> 14;
				x = tmp;
			}
			camera.setAmbientIntensity(1.0F);
			camera.setSunLight(colour, 1.0F, 1.0F, x, y, z);
			model.rotate(yaw & 16383, pitch & 16383, roll & 16383);
			ModelRenderer renderer = camera.createModel(model, 2048, 0, 64, 768);
			int width = renderer.getPosition() - renderer.getCursor();
			int height = renderer.getOffset() - renderer.getLength();
			int largest = width > height ? width : height;
			// The projection scale makes the model's larger extent fill the sprite; e.g. size 64
			// and extent 512 give scale 128.
			int scale = 1024 * size / largest;
			Matrix saved = camera.getProjection();
			Matrix proj = camera.createProjection();
			proj.setPerspective(size / 2, size / 2, scale, scale, 50.0F, 50000.0F,
					camera.getRenderTarget(-1244072435).getWidth(), camera.getRenderTarget(-1244072435).getHeight(),
					1024.0F);
			camera.setProjection(proj);
			camera.setTransform(new Transform());
			Transform transform = camera.getTransform();
			transform.translate(0.0F, 0.0F, 50 - renderer.getFlags());
			renderer.bindState(transform, null, 1);
			sprite = camera.captureSprite(0, 0, size, size, true);
			sprite.setDrawMode(0, 0, 3);
			camera.setProjection(saved);
			camera.setClip(viewport[0], viewport[1], viewport[2], viewport[3]);
		}
	}

	SunFlare(int kind, int modelId, int posX, int posY, int posZ, int intensity,
			int colour, boolean absolute, int yaw, int pitch, int roll) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.absolute = absolute;
		this.modelId = modelId;
		this.colour = colour;
		this.intensity = intensity;
		this.kind = kind;
		this.yaw = yaw;
		this.pitch = pitch;
		this.roll = roll;
	}

	private final void renderSunSprite(Camera camera, SunFlare parent) {
		buildSunModel(camera);
		buildGlowTextures(camera);
		camera.getClip(viewport);
		camera.setClip(0, 0, size, size);
		camera.clearBuffer(2, 0);
		camera.fillRect(0, 0, size, size, 255 << 24 | colour, 0);
		int x = 0;
		int y = 0;
		int z = 256;
		if (parent != null)
			if (parent.absolute) {
				x = -parent.posX;
				y = -parent.posY;
				z = -parent.posZ;
			} else {
				x = parent.posX - posX;
				y = parent.posY - posY;
				z = parent.posZ - posZ;
			}
		if (elevation != 0) {
			int angle = -elevation & 16383;
			int sin = SinCosTable.sinTable[angle];
			int cos = SinCosTable.cosTable[angle];
			int tmp = y * cos - z * sin >> 14;
			z = y * sin + z * cos >> 14;
			y = tmp;
		}
		if (azimuth != 0) {
			int angle = -azimuth & 16383;
			int sin = SinCosTable.sinTable[angle];
			int cos = SinCosTable.cosTable[angle];
			int tmp = z * sin + x * cos >> 14;
			z = z * cos - x * sin >> 14;
			x = tmp;
		}
		ModelRenderer renderer = sunModel.createChild((byte) 0, 51200, true);
		renderer.setOffset((short) 0, (short) modelId);
		camera.setAmbientIntensity(1.0F);
		camera.setSunLight(16777215, 1.0F, 1.0F, x, y, z);
		// The scale fits the sphere's width to the sprite, shrunk to 13/16 when colour is
		// non-zero, the same fraction the halo uses.
		int scale = 1024 * size / (renderer.getPosition() - renderer.getCursor());
		if (colour != 0)
			scale = scale * 13 / 16;
		Matrix saved = camera.getProjection();
		Matrix proj = camera.createProjection();
		proj.setPerspective(size / 2, size / 2, scale, scale, 50.0F, 50000.0F,
				camera.getRenderTarget(-1244072435).getWidth(), camera.getRenderTarget(-1244072435).getHeight(),
				1024.0F);
		camera.setProjection(proj);
		camera.setTransform(new Transform());
		Transform transform = new Transform();
		transform.translate(0.0F, 0.0F, 50 - renderer.getFlags());
		renderer.bindState(transform, null, 1);
		// The halo is centred at 13/16 of the sprite size; e.g. size 64 gives a 52-pixel halo at
		// offset 6.
		int haloSize = size * 13 / 16;
		int haloOffset = (size - haloSize) / 2;
		haloTexture.drawTextured(haloOffset, haloOffset, haloSize, haloSize, 0, 255 << 24 | colour, 1, 0);
		sprite = camera.captureSprite(0, 0, size, size, true);
		camera.clearBuffer(2, 0);
		camera.fillRect(0, 0, size, size, 0, 0);
		glowTexture.drawTextured(0, 0, size, size, 1, 0, 0, 0);
		sprite.setDrawMode(0, 0, 3);
		camera.setProjection(saved);
		camera.setClip(viewport[0], viewport[1], viewport[2], viewport[3]);
	}

	/**
	 * Builds the shared 128 × 128 glow and halo textures once, from a radial falloff r centred at
	 * (64, 64).
	 */
	private static final void buildGlowTextures(Camera camera) {
		if (glowTexture == null) {
			int[] pixels2 = new int[16384];
			int[] pixels = new int[16384];
			// Fills one quadrant and mirrors it into the other three.
			for (int y = 0; y < 64; y++) {
				int y2 = 64 - y;
				int my = 128 - y - 1;
				y2 *= y2;
				int by = y * 128;
				int mirrorRow = my * 128;
				for (int x = 0; x < 64; x++) {
					int x2 = 64 - x;
					int mx = 128 - x - 1;
					x2 *= x2;
					// r falls from 256 at the centre to 0 at distance 64, then is doubled and
					// clamped, so it stays 255 out to a distance of about 45; e.g. corner (0, 0)
					// gives -256, doubled to -512, clamped to 0.
					int r = 256 - (x2 + y2 << 8) / 4096;
					r = r * 3072 / 1536;
					if (r < 0)
						r = 0;
					else if (r > 255)
						r = 255;
					int a = r / 2;
					// Glow pixels are opaque with r in the red channel; halo pixels are white with
					// alpha 127 - r/2, so alpha is 0 where the glow is brightest and 127 at the
					// rim.
					pixels[mirrorRow + mx] = 255 << 24 | r << 16;
					pixels[mirrorRow + x] = 255 << 24 | r << 16;
					pixels[by + mx] = 255 << 24 | r << 16;
					pixels[by + x] = 255 << 24 | r << 16;
					pixels2[mirrorRow + mx] = 127 - a << 24 | 255 << 16 | 255 << 8
							| 255;
					pixels2[mirrorRow + x] = 127 - a << 24 | 255 << 16 | 255 << 8
							| 255;
					pixels2[by + mx] = 127 - a << 24 | 255 << 16 | 255 << 8
							| 255;
					pixels2[by + x] = 127 - a << 24 | 255 << 16 | 255 << 8
							| 255;
				}
			}
			glowTexture = camera.createSprite(128, 0, -814528315, 128,
					pixels, 128);
			haloTexture = camera.createSprite(128, 0, -814528315, 128,
					pixels2, 128);
		}
	}
}

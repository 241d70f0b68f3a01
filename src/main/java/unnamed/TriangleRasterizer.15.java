package unnamed;

/**
 * Rasterises one triangle a row at a time, with three textures (one per vertex) blended across the
 * face. Gradients are computed per row and stepped incrementally. If any of the three textures has
 * no pixels, the whole triangle is drawn flat-shaded instead.
 */
final class TriangleRasterizer {

	/**
	 * Scanlines at or below this Y are not rasterized.
	 */
	int clipLimit;

	/**
	 * Transparency taken from the first vertex colour when a triangle falls back to flat shading.
	 */
	int alpha;

	/**
	 * Blend mode passed in with the current triangle.
	 */
	private int blendMode;

	/**
	 * Pixel offset of the start of each scanline in the output buffer.
	 */
	int[] rowOffsets;

	/**
	 * Provider of texture pixels and texture properties.
	 */
	private Object source;

	/**
	 * Mode reported by the texture provider for the first vertex's texture.
	 */
	private int alphaMode;

	/**
	 * Pixels of the first vertex's texture.
	 */
	private int[] texels;

	/**
	 * Per-triangle value that comes with the third vertex's texture.
	 */
	private float baseDepth;

	/**
	 * Distance in pixels between the starts of two consecutive scanlines.
	 */
	private int rowStride;

	/**
	 * Size of the second vertex's texture.
	 */
	private int level;

	/**
	 * Texture id whose data is currently loaded for the third vertex.
	 */
	private int cacheIndex;

	/**
	 * Pixels of the third vertex's texture.
	 */
	private int[] detailPixels;

	/**
	 * Size of the first vertex's texture.
	 */
	private int textureWidth;

	/**
	 * Texture id whose data is currently loaded for the second vertex.
	 */
	private int lastTexture;

	/**
	 * Coordinate mask for the second vertex's texture.
	 */
	private int mask1 = 0;

	/**
	 * Coordinate mask for the first vertex's texture.
	 */
	private int textureMask;

	/**
	 * Per-triangle value that comes with the first vertex's texture.
	 */
	private float lightLevel;

	/**
	 * Per-triangle value that comes with the second vertex's texture.
	 */
	private float gradientScale;

	/**
	 * Texture id whose data is currently loaded for the first vertex.
	 */
	private int cachedKey;

	/**
	 * Output pixel buffer.
	 */
	private int[] pixels;

	/**
	 * Pixels of the second vertex's texture.
	 */
	private int[] depthBuffer2;

	/**
	 * Size of the third vertex's texture.
	 */
	private int detailWidth;

	/**
	 * Coordinate mask for the third vertex's texture.
	 */
	private int clipLeftX;

	/**
	 * Takes the vertices in any order. Depths and z values must be non-zero because their
	 * reciprocals are taken. Rows are clipped to 0 at the top and to clipLimit at the bottom.
	 */
	final void drawTriangle(float pos0y, float pos1y, float pos2y, float pos0x, float pos1x, float pos2x, float pos0z, float pos1z, float pos2z, float depth0, float depth1, float depth2, float texCoord0, float texCoord1, float texCoord2, float texCoord3, float texCoord4, float texCoord5, int color, int faceColor, int faceColorA, int flags, float lightA, float lightB, float lightC, int textureId, float brightness, int textureId1, float lightD, int textureId2, float lightE) {
		// Stored before any early return, so it also holds when a flat fallback is drawn.
		blendMode = flags;

		// MOVE THE VERTEX WITH THE SMALLEST Y TO VERTEX 0
		if (!(pos0y <= pos1y) || !(pos0y <= pos2y)) {
			// Vertex 0 is not topmost here, so when 1 is no lower than 2, vertex 1 is the top.
			// Swapping two vertices reverses the winding, which is harmless because span left and
			// right are chosen later from edge slopes.
			if (pos1y <= pos2y) {
				// Every per-vertex value, including the texture id and its paired value, must move
				// together. A new attribute has to be swapped in both branches.
				float tempX = pos0x;
				pos0x = pos1x;
				pos1x = tempX;
				float tempY = pos0y;
				pos0y = pos1y;
				pos1y = tempY;
				float tempZ = pos0z;
				pos0z = pos1z;
				pos1z = tempZ;
				float tempU = texCoord0;
				texCoord0 = texCoord1;
				texCoord1 = tempU;
				float tempV = texCoord3;
				texCoord3 = texCoord4;
				texCoord4 = tempV;
				float tempDepth = depth0;
				depth0 = depth1;
				depth1 = tempDepth;
				float tempLight = lightA;
				lightA = lightB;
				lightB = tempLight;
				float tempScale = brightness;
				brightness = lightD;
				lightD = tempScale;
				int tempColor = color;
				color = faceColor;
				faceColor = tempColor;
				int tempTexture = textureId;
				textureId = textureId1;
				textureId1 = tempTexture;
			} else {
				float tempX = pos0x;
				pos0x = pos2x;
				pos2x = tempX;
				float tempY = pos0y;
				pos0y = pos2y;
				pos2y = tempY;
				float tempZ = pos0z;
				pos0z = pos2z;
				pos2z = tempZ;
				float tempU = texCoord0;
				texCoord0 = texCoord2;
				texCoord2 = tempU;
				float tempV = texCoord3;
				texCoord3 = texCoord5;
				texCoord5 = tempV;
				float tempDepth = depth0;
				depth0 = depth2;
				depth2 = tempDepth;
				float tempLight = lightA;
				lightA = lightC;
				lightC = tempLight;
				float tempScale = brightness;
				brightness = lightE;
				lightE = tempScale;
				int tempColor = color;
				color = faceColorA;
				faceColorA = tempColor;
				int tempTexture = textureId;
				textureId = textureId2;
				textureId2 = tempTexture;
			}
		}

		// LOAD VERTEX A TEXTURE (or fall back to flat shading with its colour)
		if (textureId != cachedKey) {
			texels = TextureLookup.getPixels(source, textureId);
			if (texels == null) {
				// For example, a top byte of 0x40 in vertex 0's colour gives 255 - 64 = 191.
				alpha = 255 - (color >> 24 & 0xff);

				// The tint always uses vertex 0's colour, whichever vertex's texture is missing.
				int paletteIndex = TextureLookup.getColor(source, textureId);
				paletteIndex = IndexCodec.decode((byte) -99, paletteIndex);
				int rgb565Color = Palette.rgbTable[paletteIndex & 0xffff];

				// tint the palette colour with the vertex colour, channel by channel
				rgb565Color = 0xff000000 | (color >> 16 & 0xff) * (rgb565Color >> 16 & 0xff) << 8 & 0xff0000 | (color >> 8 & 0xff) * (rgb565Color >> 8 & 0xff) & 0xff00 | (color & 0xff) * (rgb565Color & 0xff) >> 8;

				// All three corners share the tinted colour and differ only by their light values.
				// Returning here means the remaining textures are not looked up for this triangle.
				fillTriangle(pos0y, pos1y, pos2y, pos0x, pos1x, pos2x, pos0z, pos1z, pos2z, ColorBlender.blend(255, rgb565Color, lightA, flags), ColorBlender.blend(255, rgb565Color, lightB, flags), ColorBlender.blend(255, rgb565Color, lightC, flags));
				return;
			}

			// The size is either 64 or taken from the settings.
			textureWidth = TextureLookup.isLowDetail(source, textureId) ? 64 : ((BitCount) ((ResourceRef) source).settings).textureSize * -2117811171;
			// The size minus one acts as a wrap mask only for power-of-two sizes. For 64 the mask
			// is 63, so coordinate 70 wraps to 6.
			textureMask = textureWidth - 1;
			alphaMode = TextureLookup.getAlphaMode(source, textureId);
		}
		// Set on every call, even when the cached texture is reused.
		this.lightLevel = brightness;

		// LOAD VERTEX B TEXTURE (or fall back to flat shading)
		if (textureId1 != lastTexture) {
			depthBuffer2 = TextureLookup.getPixels(source, textureId1);
			if (depthBuffer2 == null) {
				alpha = 255 - (color >> 24 & 0xff);
				int paletteIndex = TextureLookup.getColor(source, textureId1);
				paletteIndex = IndexCodec.decode((byte) -114, paletteIndex);
				int v1 = Palette.rgbTable[paletteIndex & 0xffff];
				v1 = 0xff000000 | (color >> 16 & 0xff) * (v1 >> 16 & 0xff) << 8 & 0xff0000 | (color >> 8 & 0xff) * (v1 >> 8 & 0xff) & 0xff00 | (color & 0xff) * (v1 & 0xff) >> 8;
				fillTriangle(pos0y, pos1y, pos2y, pos0x, pos1x, pos2x, pos0z, pos1z, pos2z, ColorBlender.blend(255, v1, lightA, flags), ColorBlender.blend(255, v1, lightB, flags), ColorBlender.blend(255, v1, lightC, flags));
				return;
			}
			level = TextureLookup.isLowDetail(source, textureId1) ? 64 : ((BitCount) ((ResourceRef) source).settings).textureSize * -2117811171;
			mask1 = level - 1;
		}
		this.gradientScale = lightD;

		// LOAD VERTEX C TEXTURE (or fall back to flat shading)
		if (textureId2 != cacheIndex) {
			detailPixels = TextureLookup.getPixels(source, textureId2);
			if (detailPixels == null) {
				alpha = 255 - (color >> 24 & 0xff);
				int paletteIndex = TextureLookup.getColor(source, textureId2);
				paletteIndex = IndexCodec.decode((byte) -106, paletteIndex);
				int rawColour = Palette.rgbTable[paletteIndex & 0xffff];
				rawColour = 0xff000000 | (color >> 16 & 0xff) * (rawColour >> 16 & 0xff) << 8 & 0xff0000 | (color >> 8 & 0xff) * (rawColour >> 8 & 0xff) & 0xff00 | (color & 0xff) * (rawColour & 0xff) >> 8;
				fillTriangle((int) pos0y, (int) pos1y, (int) pos2y, (int) pos0x, (int) pos1x, (int) pos2x, (int) pos0z, (int) pos1z, (int) pos2z, ColorBlender.blend(255, rawColour, lightA, flags), ColorBlender.blend(255, rawColour, lightB, flags), ColorBlender.blend(255, rawColour, lightC, flags));
				return;
			}
			detailWidth = TextureLookup.isLowDetail(source, textureId2) ? 64 : ((BitCount) ((ResourceRef) source).settings).textureSize * -2117811171;
			clipLeftX = detailWidth - 1;
		}
		this.baseDepth = lightE;

		// PER-VERTEX COLOUR AND PERSPECTIVE-DIVIDED TEXTURE COORDINATES
		float tex0uw2 = texCoord0 / depth0;
		float tex1uw2 = texCoord1 / depth1;
		float tex2uw2 = texCoord2 / depth2;
		float tex3vw2 = texCoord3 / depth0;
		float tex4vw2 = texCoord4 / depth1;
		float tex5vw2 = texCoord5 / depth2;
		float posxz0 = 1.0F / pos0z;
		float posyz0 = 1.0F / pos1z;
		float poszz0 = 1.0F / pos2z;
		float posxw0 = 1.0F / depth0;
		float posyw0 = 1.0F / depth1;
		float poszw0 = 1.0F / depth2;
		float rgb0a = color >> 24 & 0xff;
		float rgb1a = faceColor >> 24 & 0xff;
		float rgb2a = faceColorA >> 24 & 0xff;
		float red0a = color >> 16 & 0xff;
		float red1a = faceColor >> 16 & 0xff;
		float red2a = faceColorA >> 16 & 0xff;
		float grn0a = color >> 8 & 0xff;
		float grn1a = faceColor >> 8 & 0xff;
		float grn2a = faceColorA >> 8 & 0xff;
		float blu0a = color & 0xff;
		float blu1a = faceColor & 0xff;
		float blu2a = faceColorA & 0xff;
		// These weights are 1,0 at vertex 0, 0,1 at vertex 1 and 0,0 at vertex 2. Interpolated,
		// they give each pixel's share of vertex 0 and vertex 1; vertex 2's share is 1 minus their
		// sum.
		float fog0a = 1.0F;
		float fog1a = 0.0F;
		float fog2a = 0.0F;
		float pad0a = 0.0F;
		float pad1a = 1.0F;
		float pad2a = 0.0F;
		// per-row gradients along edge 0-1 (suffix 1), edge 1-2 (suffix 2) and edge 2-0 (suffix 3)
		float dtx1 = 0.0F;
		float dpx1 = 0.0F;
		float ddx1 = 0.0F;
		float dux1 = 0.0F;
		float dvx1 = 0.0F;
		float dlu1 = 0.0F;
		float dfu1 = 0.0F;
		float dsu1 = 0.0F;
		float ddu1 = 0.0F;
		float duu1 = 0.0F;
		float dqu1 = 0.0F;
		float dro1 = 0.0F;
		// A horizontal edge keeps zero gradients, avoiding a division by zero. Such an edge spans
		// no rows, so it is never walked. For example, x going from 10 to 30 over 10 rows gives a
		// step of 2 per row.
		if (pos1y != pos0y) {
			dtx1 = (pos1x - pos0x) / (pos1y - pos0y);
			dpx1 = (posyz0 - posxz0) / (pos1y - pos0y);
			ddx1 = (posyw0 - posxw0) / (pos1y - pos0y);
			dux1 = (tex1uw2 - tex0uw2) / (pos1y - pos0y);
			dvx1 = (tex4vw2 - tex3vw2) / (pos1y - pos0y);
			dlu1 = (lightB - lightA) / (pos1y - pos0y);
			dfu1 = (rgb1a - rgb0a) / (pos1y - pos0y);
			dsu1 = (red1a - red0a) / (pos1y - pos0y);
			ddu1 = (grn1a - grn0a) / (pos1y - pos0y);
			duu1 = (blu1a - blu0a) / (pos1y - pos0y);
			dqu1 = (fog1a - fog0a) / (pos1y - pos0y);
			dro1 = (pad1a - pad0a) / (pos1y - pos0y);
		}
		float dtx2 = 0.0F;
		float dpx2 = 0.0F;
		float ddx2 = 0.0F;
		float dux2 = 0.0F;
		float dvx2 = 0.0F;
		float dlu2 = 0.0F;
		float dfu2 = 0.0F;
		float dsu2 = 0.0F;
		float ddu2 = 0.0F;
		float duu2 = 0.0F;
		float dqu2 = 0.0F;
		float dro2 = 0.0F;
		if (pos2y != pos1y) {
			dtx2 = (pos2x - pos1x) / (pos2y - pos1y);
			dpx2 = (poszz0 - posyz0) / (pos2y - pos1y);
			ddx2 = (poszw0 - posyw0) / (pos2y - pos1y);
			dux2 = (tex2uw2 - tex1uw2) / (pos2y - pos1y);
			dvx2 = (tex5vw2 - tex4vw2) / (pos2y - pos1y);
			dlu2 = (lightC - lightB) / (pos2y - pos1y);
			dfu2 = (rgb2a - rgb1a) / (pos2y - pos1y);
			dsu2 = (red2a - red1a) / (pos2y - pos1y);
			ddu2 = (grn2a - grn1a) / (pos2y - pos1y);
			duu2 = (blu2a - blu1a) / (pos2y - pos1y);
			dqu2 = (fog2a - fog1a) / (pos2y - pos1y);
			dro2 = (pad2a - pad1a) / (pos2y - pos1y);
		}
		float dtx3 = 0.0F;
		float dpx3 = 0.0F;
		float ddx3 = 0.0F;
		float dux3 = 0.0F;
		float dvx3 = 0.0F;
		float dlu3 = 0.0F;
		float dfu3 = 0.0F;
		float dsu3 = 0.0F;
		float ddu3 = 0.0F;
		float duu3 = 0.0F;
		float dqu3 = 0.0F;
		float dro3 = 0.0F;
		if (pos0y != pos2y) {
			dtx3 = (pos0x - pos2x) / (pos0y - pos2y);
			dpx3 = (posxz0 - poszz0) / (pos0y - pos2y);
			ddx3 = (posxw0 - poszw0) / (pos0y - pos2y);
			dux3 = (tex0uw2 - tex2uw2) / (pos0y - pos2y);
			dvx3 = (tex3vw2 - tex5vw2) / (pos0y - pos2y);
			dlu3 = (lightA - lightC) / (pos0y - pos2y);
			dfu3 = (rgb0a - rgb2a) / (pos0y - pos2y);
			dsu3 = (red0a - red2a) / (pos0y - pos2y);
			ddu3 = (grn0a - grn2a) / (pos0y - pos2y);
			duu3 = (blu0a - blu2a) / (pos0y - pos2y);
			dqu3 = (fog0a - fog2a) / (pos0y - pos2y);
			dro3 = (pad0a - pad2a) / (pos0y - pos2y);
		}
		// Gradients are taken from the unclamped vertices, so clamping the y values here shortens
		// the walk without changing any slope.
		if (pos0y >= clipLimit) return; // the whole triangle lies below the clip limit
		if (pos1y > clipLimit) pos1y = clipLimit;
		if (pos2y > clipLimit) pos2y = clipLimit;

		// RASTERISATION: WALK THE EDGES ROW BY ROW AND FILL EACH SPAN
		if (pos1y < pos2y) {
			// second edge starting at vertex 0
			float tempPos0x;
			float tempPosxz0;
			float tempPosxw0;
			float tempPosux0;
			float tempPosvx0;
			float tempLightA;
			float tempRgb0a;
			float tempRed0a;
			float tempGrn0a;
			float tempBlu0a;
			float tempFog0a;
			float tempPad0a;
			tempPos0x = pos0x;
			tempPosxz0 = posxz0;
			tempPosxw0 = posxw0;
			tempPosux0 = tex0uw2;
			tempPosvx0 = tex3vw2;
			tempLightA = lightA;
			tempRgb0a = rgb0a;
			tempRed0a = red0a;
			tempGrn0a = grn0a;
			tempBlu0a = blu0a;
			tempFog0a = fog0a;
			tempPad0a = pad0a;
			// move edges starting above the top of the buffer down to row 0
			if (pos0y < 0.0F) {
				pos0x -= dtx1 * pos0y;
				tempPos0x -= dtx3 * pos0y;
				posxz0 -= dpx1 * pos0y;
				tempPosxz0 -= dpx3 * pos0y;
				posxw0 -= ddx1 * pos0y;
				tempPosxw0 -= ddx3 * pos0y;
				tex0uw2 -= dux1 * pos0y;
				tempPosux0 -= dux3 * pos0y;
				tex3vw2 -= dvx1 * pos0y;
				tempPosvx0 -= dvx3 * pos0y;
				lightA -= dlu1 * pos0y;
				tempLightA -= dlu3 * pos0y;
				rgb0a -= dfu1 * pos0y;
				tempRgb0a -= dfu3 * pos0y;
				red0a -= dsu1 * pos0y;
				tempRed0a -= dsu3 * pos0y;
				grn0a -= ddu1 * pos0y;
				tempGrn0a -= ddu3 * pos0y;
				blu0a -= duu1 * pos0y;
				tempBlu0a -= duu3 * pos0y;
				fog0a -= dqu1 * pos0y;
				tempFog0a -= dqu3 * pos0y;
				pad0a -= dro1 * pos0y;
				tempPad0a -= dro3 * pos0y;
				pos0y = 0.0F;
			}
			// If vertex 1 is also above row 0, the upper part covers no rows, and edge 1-2 must
			// start already advanced to row 0.
			if (pos1y < 0.0F) {
				pos1x -= dtx2 * pos1y;
				posyz0 -= dpx2 * pos1y;
				posyw0 -= ddx2 * pos1y;
				tex1uw2 -= dux2 * pos1y;
				tex4vw2 -= dvx2 * pos1y;
				lightB -= dlu2 * pos1y;
				rgb1a -= dfu2 * pos1y;
				red1a -= dsu2 * pos1y;
				grn1a -= ddu2 * pos1y;
				blu1a -= duu2 * pos1y;
				fog1a -= dqu2 * pos1y;
				pad1a -= dro2 * pos1y;
				pos1y = 0.0F;
			}
			// edge 2-0 lies to the left of the other edges
			if (pos0y != pos1y && dtx3 < dtx1 || pos0y == pos1y && dtx3 > dtx2) {
				// Rows are rounded to the nearest pixel centre: 2.4 starts at row 2 and 2.6 at row
				// 3. The two parts together cover exactly the rows from the rounded top to the
				// rounded bottom. y is never negative here, so the cast truncation rounds
				// correctly.
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos1y + 0.5F);
				float scanlineBottomY = (int) (pos2y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				// The table is read only for the first row; each later row adds rowStride.
				float rowOffset = rowOffsets[(int) scanlineTop];
				// The pre-decrement runs the body exactly as many times as the row count. A count
				// of zero or less draws nothing.
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawTexturedScanline(pixels, (int) rowOffset, (int) tempPos0x, (int) pos0x, tempPosxz0, posxz0, tempPosxw0, posxw0, tempPosux0, tex0uw2, tempPosvx0, tex3vw2, tempLightA, lightA, tempRgb0a, rgb0a, tempRed0a, red0a, tempGrn0a, grn0a, tempBlu0a, blu0a, tempFog0a, fog0a, tempPad0a, pad0a);
					tempPos0x += dtx3;
					pos0x += dtx1;
					tempPosxz0 += dpx3;
					posxz0 += dpx1;
					tempPosxw0 += ddx3;
					posxw0 += ddx1;
					tempPosux0 += dux3;
					tex0uw2 += dux1;
					tempPosvx0 += dvx3;
					tex3vw2 += dvx1;
					tempLightA += dlu3;
					lightA += dlu1;
					tempRgb0a += dfu3;
					rgb0a += dfu1;
					tempRed0a += dsu3;
					red0a += dsu1;
					tempGrn0a += ddu3;
					grn0a += ddu1;
					tempBlu0a += duu3;
					blu0a += duu1;
					tempFog0a += dqu3;
					fog0a += dqu1;
					tempPad0a += dro3;
					pad0a += dro1;
					rowOffset += rowStride;
				}
				// The long edge carries on from where the upper part stopped. The other side
				// switches to edge 1-2, starting from vertex 1's values.
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					drawTexturedScanline(pixels, (int) rowOffset, (int) tempPos0x, (int) pos1x, tempPosxz0, posyz0, tempPosxw0, posyw0, tempPosux0, tex1uw2, tempPosvx0, tex4vw2, tempLightA, lightB, tempRgb0a, rgb1a, tempRed0a, red1a, tempGrn0a, grn1a, tempBlu0a, blu1a, tempFog0a, fog1a, tempPad0a, pad1a);
					tempPos0x += dtx3;
					pos1x += dtx2;
					tempPosxz0 += dpx3;
					posyz0 += dpx2;
					tempPosxw0 += ddx3;
					posyw0 += ddx2;
					tempPosux0 += dux3;
					tex1uw2 += dux2;
					tempPosvx0 += dvx3;
					tex4vw2 += dvx2;
					tempLightA += dlu3;
					lightB += dlu2;
					tempRgb0a += dfu3;
					rgb1a += dfu2;
					tempRed0a += dsu3;
					red1a += dsu2;
					tempGrn0a += ddu3;
					grn1a += ddu2;
					tempBlu0a += duu3;
					blu1a += duu2;
					tempFog0a += dqu3;
					fog1a += dqu2;
					tempPad0a += dro3;
					pad1a += dro2;
					rowOffset += rowStride;
				}
			} else {
				// Mirror of the branch above: the long edge is the right end of each span.
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos1y + 0.5F);
				float scanlineBottomY = (int) (pos2y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				float rowOffset = rowOffsets[(int) scanlineTop];
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawTexturedScanline(pixels, (int) rowOffset, (int) pos0x, (int) tempPos0x, posxz0, tempPosxz0, posxw0, tempPosxw0, tex0uw2, tempPosux0, tex3vw2, tempPosvx0, lightA, tempLightA, rgb0a, tempRgb0a, red0a, tempRed0a, grn0a, tempGrn0a, blu0a, tempBlu0a, fog0a, tempFog0a, pad0a, tempPad0a);
					pos0x += dtx1;
					tempPos0x += dtx3;
					posxz0 += dpx1;
					tempPosxz0 += dpx3;
					posxw0 += ddx1;
					tempPosxw0 += ddx3;
					tex0uw2 += dux1;
					tempPosux0 += dux3;
					tex3vw2 += dvx1;
					tempPosvx0 += dvx3;
					lightA += dlu1;
					tempLightA += dlu3;
					rgb0a += dfu1;
					tempRgb0a += dfu3;
					red0a += dsu1;
					tempRed0a += dsu3;
					grn0a += ddu1;
					tempGrn0a += ddu3;
					blu0a += duu1;
					tempBlu0a += duu3;
					fog0a += dqu1;
					tempFog0a += dqu3;
					pad0a += dro1;
					tempPad0a += dro3;
					rowOffset += rowStride;
				}
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					drawTexturedScanline(pixels, (int) rowOffset, (int) pos1x, (int) tempPos0x, posyz0, tempPosxz0, posyw0, tempPosxw0, tex1uw2, tempPosux0, tex4vw2, tempPosvx0, lightB, tempLightA, rgb1a, tempRgb0a, red1a, tempRed0a, grn1a, tempGrn0a, blu1a, tempBlu0a, fog1a, tempFog0a, pad1a, tempPad0a);
					pos1x += dtx2;
					tempPos0x += dtx3;
					posyz0 += dpx2;
					tempPosxz0 += dpx3;
					posyw0 += ddx2;
					tempPosxw0 += ddx3;
					tex1uw2 += dux2;
					tempPosux0 += dux3;
					tex4vw2 += dvx2;
					tempPosvx0 += dvx3;
					lightB += dlu2;
					tempLightA += dlu3;
					rgb1a += dfu2;
					tempRgb0a += dfu3;
					red1a += dsu2;
					tempRed0a += dsu3;
					grn1a += ddu2;
					tempGrn0a += ddu3;
					blu1a += duu2;
					tempBlu0a += duu3;
					fog1a += dqu2;
					tempFog0a += dqu3;
					pad1a += dro2;
					tempPad0a += dro3;
					rowOffset += rowStride;
				}
			}
		} else {
			// second edge starting at vertex 0
			float tempPos0x;
			float tempPosxz0;
			float tempPosxw0;
			float tempPosux0;
			float tempPosvx0;
			float tempLightA;
			float tempRgb0a;
			float tempRed0a;
			float tempGrn0a;
			float tempBlu0a;
			float tempFog0a;
			float tempPad0a;
			tempPos0x = pos0x;
			tempPosxz0 = posxz0;
			tempPosxw0 = posxw0;
			tempPosux0 = tex0uw2;
			tempPosvx0 = tex3vw2;
			tempLightA = lightA;
			tempRgb0a = rgb0a;
			tempRed0a = red0a;
			tempGrn0a = grn0a;
			tempBlu0a = blu0a;
			tempFog0a = fog0a;
			tempPad0a = pad0a;
			// move edges starting above the top of the buffer down to row 0
			if (pos0y < 0.0F) {
				pos0x -= dtx1 * pos0y;
				tempPos0x -= dtx3 * pos0y;
				posxz0 -= dpx1 * pos0y;
				tempPosxz0 -= dpx3 * pos0y;
				posxw0 -= ddx1 * pos0y;
				tempPosxw0 -= ddx3 * pos0y;
				tex0uw2 -= dux1 * pos0y;
				tempPosux0 -= dux3 * pos0y;
				tex3vw2 -= dvx1 * pos0y;
				tempPosvx0 -= dvx3 * pos0y;
				lightA -= dlu1 * pos0y;
				tempLightA -= dlu3 * pos0y;
				rgb0a -= dfu1 * pos0y;
				tempRgb0a -= dfu3 * pos0y;
				red0a -= dsu1 * pos0y;
				tempRed0a -= dsu3 * pos0y;
				grn0a -= ddu1 * pos0y;
				tempGrn0a -= ddu3 * pos0y;
				blu0a -= duu1 * pos0y;
				tempBlu0a -= duu3 * pos0y;
				fog0a -= dqu1 * pos0y;
				tempFog0a -= dqu3 * pos0y;
				pad0a -= dro1 * pos0y;
				tempPad0a -= dro3 * pos0y;
				pos0y = 0.0F;
			}
			// If vertex 2 is above row 0, edge 2-1 must start already advanced to row 0.
			if (pos2y < 0.0F) {
				pos2x -= dtx2 * pos2y;
				poszz0 -= dpx2 * pos2y;
				poszw0 -= ddx2 * pos2y;
				tex2uw2 -= dux2 * pos2y;
				tex5vw2 -= dvx2 * pos2y;
				lightC -= dlu2 * pos2y;
				rgb2a -= dfu2 * pos2y;
				red2a -= dsu2 * pos2y;
				grn2a -= ddu2 * pos2y;
				blu2a -= duu2 * pos2y;
				fog2a -= dqu2 * pos2y;
				pad2a -= dro2 * pos2y;
				pos2y = 0.0F;
			}
			// edge 2-0 lies to the left of the other edges
			if (pos0y != pos2y && dtx3 < dtx1 || pos0y == pos2y && dtx2 > dtx1) {
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos2y + 0.5F);
				// The lower part runs from the middle row (vertex 2) down to vertex 1.
				float scanlineBottomY = (int) (pos1y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				float rowOffset = rowOffsets[(int) scanlineTop];
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawTexturedScanline(pixels, (int) rowOffset, (int) tempPos0x, (int) pos0x, tempPosxz0, posxz0, tempPosxw0, posxw0, tempPosux0, tex0uw2, tempPosvx0, tex3vw2, tempLightA, lightA, tempRgb0a, rgb0a, tempRed0a, red0a, tempGrn0a, grn0a, tempBlu0a, blu0a, tempFog0a, fog0a, tempPad0a, pad0a);
					tempPos0x += dtx3;
					pos0x += dtx1;
					tempPosxz0 += dpx3;
					posxz0 += dpx1;
					tempPosxw0 += ddx3;
					posxw0 += ddx1;
					tempPosux0 += dux3;
					tex0uw2 += dux1;
					tempPosvx0 += dvx3;
					tex3vw2 += dvx1;
					tempLightA += dlu3;
					lightA += dlu1;
					tempRgb0a += dfu3;
					rgb0a += dfu1;
					tempRed0a += dsu3;
					red0a += dsu1;
					tempGrn0a += ddu3;
					grn0a += ddu1;
					tempBlu0a += duu3;
					blu0a += duu1;
					tempFog0a += dqu3;
					fog0a += dqu1;
					tempPad0a += dro3;
					pad0a += dro1;
					rowOffset += rowStride;
				}
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					// In the lower part, edge 2-1 is the left end and the long edge 0-1 is the
					// right end. Edge 2-1 uses the same slope dtx2 as edge 1-2.
					drawTexturedScanline(pixels, (int) rowOffset, (int) pos2x, (int) pos0x, poszz0, posxz0, poszw0, posxw0, tex2uw2, tex0uw2, tex5vw2, tex3vw2, lightC, lightA, rgb2a, rgb0a, red2a, red0a, grn2a, grn0a, blu2a, blu0a, fog2a, fog0a, pad2a, pad0a);
					pos2x += dtx2;
					pos0x += dtx1;
					poszz0 += dpx2;
					posxz0 += dpx1;
					poszw0 += ddx2;
					posxw0 += ddx1;
					tex2uw2 += dux2;
					tex0uw2 += dux1;
					tex5vw2 += dvx2;
					tex3vw2 += dvx1;
					lightC += dlu2;
					lightA += dlu1;
					rgb2a += dfu2;
					rgb0a += dfu1;
					red2a += dsu2;
					red0a += dsu1;
					grn2a += ddu2;
					grn0a += ddu1;
					blu2a += duu2;
					blu0a += duu1;
					fog2a += dqu2;
					fog0a += dqu1;
					pad2a += dro2;
					pad0a += dro1;
					rowOffset += rowStride;
				}
			} else {
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos2y + 0.5F);
				float scanlineBottomY = (int) (pos1y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				float rowOffset = rowOffsets[(int) scanlineTop];
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawTexturedScanline(pixels, (int) rowOffset, (int) pos0x, (int) tempPos0x, posxz0, tempPosxz0, posxw0, tempPosxw0, tex0uw2, tempPosux0, tex3vw2, tempPosvx0, lightA, tempLightA, rgb0a, tempRgb0a, red0a, tempRed0a, grn0a, tempGrn0a, blu0a, tempBlu0a, fog0a, tempFog0a, pad0a, tempPad0a);
					tempPos0x += dtx3;
					pos0x += dtx1;
					tempPosxz0 += dpx3;
					posxz0 += dpx1;
					tempPosxw0 += ddx3;
					posxw0 += ddx1;
					tempPosux0 += dux3;
					tex0uw2 += dux1;
					tempPosvx0 += dvx3;
					tex3vw2 += dvx1;
					tempLightA += dlu3;
					lightA += dlu1;
					tempRgb0a += dfu3;
					rgb0a += dfu1;
					tempRed0a += dsu3;
					red0a += dsu1;
					tempGrn0a += ddu3;
					grn0a += ddu1;
					tempBlu0a += duu3;
					blu0a += duu1;
					tempFog0a += dqu3;
					fog0a += dqu1;
					tempPad0a += dro3;
					pad0a += dro1;
					rowOffset += rowStride;
				}
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					// Here edge 0-1 is the left end and edge 2-1 the right end.
					drawTexturedScanline(pixels, (int) rowOffset, (int) pos0x, (int) pos2x, posxz0, poszz0, posxw0, poszw0, tex0uw2, tex2uw2, tex3vw2, tex5vw2, lightA, lightC, rgb0a, rgb2a, red0a, red2a, grn0a, grn2a, blu0a, blu2a, fog0a, fog2a, pad0a, pad2a);
					pos0x += dtx1;
					pos2x += dtx2;
					posxz0 += dpx1;
					poszz0 += dpx2;
					posxw0 += ddx1;
					poszw0 += ddx2;
					tex0uw2 += dux1;
					tex2uw2 += dux2;
					tex3vw2 += dvx1;
					tex5vw2 += dvx2;
					lightA += dlu1;
					lightC += dlu2;
					rgb0a += dfu1;
					rgb2a += dfu2;
					red0a += dsu1;
					red2a += dsu2;
					grn0a += ddu1;
					grn2a += ddu2;
					blu0a += duu1;
					blu2a += duu2;
					fog0a += dqu1;
					fog2a += dqu2;
					pad0a += dro1;
					pad2a += dro2;
					rowOffset += rowStride;
				}
			}
		}
	}
}

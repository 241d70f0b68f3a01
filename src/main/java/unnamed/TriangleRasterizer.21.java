package unnamed;

/**
 * Draws horizontal triangle spans into a packed RGB pixel array, testing each pixel against a
 * float depth buffer where a smaller value is nearer.
 */
final class TriangleRasterizer
{
	private Object context;
	int[] rowOffsets;
	private int rowStride;
	private int[] pixels;
	private float[] depthBuffer;
	int clipWidth;
	private boolean wrapTexture;
	private int[] texels;
	private int textureWidth;
	private int textureMask;
	private int alphaMode;
	/**
	 * When set, drawTexturedSpan looks the colour up once per block of four pixels instead of per
	 * pixel.
	 */
	boolean dirty;
	boolean clipEnabled;
	private int blendMode;
	/**
	 * Weight of the existing pixel, out of 256, in the blending paths of drawTexturedSpan; 0
	 * selects plain writes.
	 */
	int alpha;

	/**
	 * Fills one span from Palette.rgbTable using a linearly interpolated colour index. startColor
	 * and startZ are the values at x = 0, so clipping startX needs no change to them. A pixel is
	 * drawn only where the interpolated depth is strictly below the stored one, so equal depths
	 * keep the old pixel.
	 */
	private final void drawTexturedSpan(int[] pixels, int depthIndex, int colorIndexA, int colorIndexB,
			int startX, int endX, float startColor, float colorDelta, float startZ,
			float zDelta)
	{
		/**
		 * This part clips the drawing to within the drawing boundaries.
		 */
		if (clipEnabled)
		{
			if (endX > clipWidth)
			{
				endX = clipWidth;
			}
			if (startX < 0)
			{
				startX = 0;
			}
		}
		if (startX >= endX)
		{
			return;
		}

		// Starts one before the first pixel because every write increments the index first. The
		// same index addresses both the pixel and the depth arrays.
		int sampleIndex = depthIndex + (startX - 1);
		float textureIndex = startColor + (colorDelta * startX);
		float interpolatedDepth = startZ + (zDelta * startX);

		/**
		 * Write depth values only when the render options ask for it.
		 */
		if (((RenderOptions) ((RenderContext) context).options).writeDepth)
		{
			/**
			 * Look the colour up once per block of four pixels.
			 */
			if (dirty)
			{
				// For a span of 10 pixels this gives 2 blocks of four, and line 109 leaves 2
				// remaining pixels.
				int pixelCount = (endX - startX) >> 2;
				float blockColorDelta = colorDelta * 4.0F;

				if (alpha == 0)
				{
					if (pixelCount > 0)
					{
						do
						{
							/**
							 * Masks the index into the 16-bit colour table.
							 */
							int lookup = ((int) textureIndex) & 0x0000FFFF;
							int textureColor = Palette.rgbTable[lookup];
							// The index jumps four pixels' worth because one lookup covers the
							// whole block.
							textureIndex += blockColorDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--pixelCount > 0);
					}
					// The leftover pixels share one colour, taken where the last block left the
					// index.
					int drawEnabled = (endX - startX) & 3;
					if (drawEnabled > 0)
					{
						int textureLookup = ((int) textureIndex) & 0x0000FFFF;
						int textureColor = Palette.rgbTable[textureLookup];

						do
						{
							sampleIndex += 1;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--drawEnabled > 0);
					}
				}
				/**
				 * A non-zero alpha blends the colour with the existing pixel.
				 */
				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					if (pixelCount > 0)
					{
						do
						{
							int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							textureIndex += blockColorDelta;
							// Red and blue are scaled together because each product stays below
							// 0x10000 and cannot spill into the other channel. Green is scaled on
							// its own. With alpha 64 the texture keeps 192/256 of its value and
							// the existing pixel 64/256. The top byte of both colours is dropped.
							int texColorFinal =
									(((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
											+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--pixelCount > 0);
					}
					int drawEnabled = (endX - startX) & 3;
					if (drawEnabled > 0)
					{
						int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						int texColorOverride = (((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
								+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);

						do
						{
							sampleIndex += 1;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorOverride
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--drawEnabled > 0);
					}
				}

			}
			/**
			 * Look the colour up for every pixel.
			 */
			else
			{
				// The early return guarantees at least one pixel, which the do-while relies on.
				int totalDrawn = endX - startX;
				if (alpha == 0)
				{
					do
					{
						sampleIndex++;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							pixels[sampleIndex] = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							depthBuffer[sampleIndex] = interpolatedDepth;
						}
						interpolatedDepth += zDelta;
						textureIndex += colorDelta;
					}
					while (--totalDrawn > 0);
				}
				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					do
					{
						sampleIndex++;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							int tex = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							int texColor = (((tex & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
									+ (((tex & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							int pixelColor = pixels[sampleIndex];
							pixels[sampleIndex] = texColor
									+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
									+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							depthBuffer[sampleIndex] = interpolatedDepth;
						}
						interpolatedDepth += zDelta;
						textureIndex += colorDelta;
					}
					while (--totalDrawn > 0);
				}
			}
		}

		/**
		 * Test against the depth buffer without writing to it.
		 */
		else
		{
			if (dirty)
			{
				int iterationCount = (endX - startX) >> 2;
				float colorDelta4 = colorDelta * 4.0F;

				if (alpha == 0)
				{
					if (iterationCount > 0)
					{
						do
						{
							int texel2 = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							textureIndex += colorDelta4;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
						}

						while (--iterationCount > 0);
					}
					int tmpDrawn = (endX - startX) & 3;
					if (tmpDrawn > 0)
					{
						int color = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						do
						{
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = color;
							}
							interpolatedDepth += zDelta;
						}
						while (--tmpDrawn > 0);
					}
				}

				/**
				 * A non-zero alpha blends the colour with the existing pixel.
				 */

				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					if (iterationCount > 0)
					{
						do
						{
							int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							textureIndex += colorDelta4;
							int texColorFinal =
									(((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
											+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								// This local shadows the field alpha; the blend weight was already
								// copied into bilinearX.
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
							sampleIndex++;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
						}

						while (--iterationCount > 0);
					}
					int tmpDrawn = (endX - startX) & 3;
					if (tmpDrawn > 0)
					{
						int color = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						int texColorOverride =
								(((color & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
										+ (((color & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);

						do
						{
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorOverride
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
						}
						while (--tmpDrawn > 0);
					}
				}
			}
			/**
			 * Look the colour up for every pixel.
			 */
			else
			{
				int tmpDrawn = endX - startX;
				if (alpha == 0)
				{
					do
					{
						sampleIndex += 1;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							pixels[sampleIndex] = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						}
						interpolatedDepth += zDelta;
						textureIndex += colorDelta;
					}
					while (--tmpDrawn > 0);
				}
				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					do
					{
						sampleIndex++;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							int texColorOverride =
									(((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
											+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							int alpha = pixels[sampleIndex];
							pixels[sampleIndex] = texColorOverride
									+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
									+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
						}
						textureIndex += colorDelta;
						interpolatedDepth += zDelta;
					}
					while (--tmpDrawn > 0);
				}
			}
		}
	}

	/**
	 * Draws one span with perspective-correct texture coordinates, per-pixel alpha, colour scaling
	 * and fog. U, V and Z are interpolated linearly in screen x, and U and V are divided by Z at
	 * each pixel. unusedA and unusedB are not read.
	 */
	private final void drawPerspectiveSpan(int[] pixels, int[] secondaryBuffer, int depthIndex,
			int startX, int endX, float unusedA, float unusedB, float startZ,
			float endZ, float startU, float endU, float startV, float endV, float startFog,
			float endFog, float startAlpha, float endAlpha, float startR, float endR,
			float startG, float endG, float startB, float endB)
	{
		// The steps come from the unclipped length, so clipping only moves the start values. A
		// zero-length span gives non-finite steps here, but the check at line 500 returns before
		// any of them is used.
		float rcpLength = 1.0F / (endX - startX);
		float zDiff = (endZ - startZ) * rcpLength;
		float uDiff = (endU - startU) * rcpLength;
		float vDiff = (endV - startV) * rcpLength;
		float fogDiff = (endFog - startFog) * rcpLength;
		float alphaDiff = (endAlpha - startAlpha) * rcpLength;
		float rDiff = (endR - startR) * rcpLength;
		float gDiff = (endG - startG) * rcpLength;
		float bDiff = (endB - startB) * rcpLength;

		if (clipEnabled)
		{
			if (endX > (clipWidth))
			{
				endX = (clipWidth);
			}

			// The start values are moved forward by -startX steps. For startX = -3, startZ becomes
			// startZ + 3 * zDiff.
			if (startX < 0)
			{
				startZ -= (zDiff * startX);
				startU -= (uDiff * startX);
				startV -= (vDiff * startX);
				startFog -= (fogDiff * startX);
				startAlpha -= (alphaDiff * startX);
				startR -= (rDiff * startX);
				startG -= (gDiff * startX);
				startB -= (bDiff * startX);
				startX = 0;
			}
		}

		if (startX >= endX)
		{
			return;
		}

		int length = endX - startX;
		int sampleIndex = depthIndex + startX;

		while (length-- > 0)
		{
			// Dividing the interpolated U and V by the interpolated Z recovers the
			// perspective-correct coordinate.
			float recipZ = 1.0f / startZ;
			int perspectiveCorrectU = ((int) ((startU * recipZ) * textureWidth));
			// Wrapping with & only repeats the texture evenly when textureMask is one less than a
			// power of two. Without wrapping the coordinate is clamped to 0..textureMask.
			if (wrapTexture)
			{
				perspectiveCorrectU &= textureMask;
			}
			else if (perspectiveCorrectU < 0)
			{
				perspectiveCorrectU = 0;
			}
			else if (perspectiveCorrectU > textureMask)
			{
				perspectiveCorrectU = textureMask;
			}

			// V uses the same width and mask as U, so the texel row never exceeds textureMask.
			int perspectiveCorrectV = ((int) ((startV * recipZ) * textureWidth));
			if (wrapTexture)
			{
				perspectiveCorrectV &= textureMask;
			}
			else if (perspectiveCorrectV < 0)
			{
				perspectiveCorrectV = 0;
			}
			else if (perspectiveCorrectV > textureMask)
			{
				perspectiveCorrectV = textureMask;
			}

			int texel = texels[(perspectiveCorrectV * textureWidth) + perspectiveCorrectU];
			int alpha = 255;
			// Mode 2 takes alpha from the texel's top byte. Mode 1 makes texel value 0 fully
			// transparent and everything else opaque. Any other mode uses the interpolated
			// startAlpha.
			switch (alphaMode)
			{
			case 2:
				alpha = ((texel >> 24) & 0x000000FF);
				break;
			case 1:
				alpha = (texel == 0 ? 0 : 255);
				break;
			default:
				alpha = (int) startAlpha;
				break;
			}

			// A fully transparent pixel is left untouched, but the interpolators below still
			// advance.
			if (alpha != 0)
			{
				if (alpha != 255)
				{
					int pixel1 = 0xFF000000;
					// Each channel is scaled so that 256 means full intensity, and the high byte
					// of the 16-bit product is kept. For startR = 128 and red 200, r8 = 25600 and
					// the stored red is 100.
					int r8 = (int) (startR * ((texel >> 16) & 0x000000FF));
					int g8 = (int) (startG * ((texel >> 8) & 0x000000FF));
					int b8 = (int) (startB * (texel & 0x000000FF));
					pixel1 |= r8 << 8 & 0xFF0000;
					pixel1 |= g8 & 0xFF00;
					pixel1 |= r8 == r8 ? b8 >> 8 : 0;

					// Blend towards the fog colour
					if (startFog != 0.0F)
					{
						// Mixes the colour with blendMode, used as the fog colour. The weights are
						// 255 - startFog and startFog, out of 256.
						int invFog = (int) (255.0F - startFog);
						pixel1 = (((pixel1 & 0xFF00FF) * invFog & 0xFF00FF00
								| (pixel1 & 0x00FF00) * invFog & 0x00FF0000) >>> 8)
								+ (((blendMode & 0xFF00FF) * (int) startFog & 0xFF00FF00
										| (blendMode & 0x00FF00) * (int) startFog & 0x00FF0000) >>> 8);
					}
					int pixel2 = pixels[sampleIndex];
					int invAlpha = 255 - alpha;
					// The + binds tighter than >>, so the shift applies to the sum of the masked
					// channel groups.
					pixels[sampleIndex] = ((pixel2 & 0xFF00FF) * invAlpha + (pixel1 & 0xFF00FF) * alpha & 0xFF00FF00)
							+ ((pixel2 & 0x00FF00) * invAlpha + (pixel1 & 0x00FF00) * alpha & 0x00FF0000) >> 8;
				}
				else
				{
					int pixel1 = 0xFF000000;
					int r8 = (int) (startR * ((texel >> 16) & 0x000000FF));
					int g8 = (int) (startG * ((texel >> 8) & 0x000000FF));
					int b8 = (int) (startB * (texel & 0x000000FF));
					pixel1 |= r8 << 8 & 0xFF0000;
					pixel1 |= g8 & 0xFF00;
					pixel1 |= b8 >> 8;

					// Blend towards the fog colour
					if (startFog != 0.0F)
					{
						int invFog = (int) (255.0F - startFog);
						pixel1 = (((pixel1 & 0xFF00FF) * invFog & 0xFF00FF00
								| (pixel1 & 0x00FF00) * invFog & 0x00FF0000) >>> 8)
								+ (((blendMode & 0xFF00FF) * (int) startFog & 0xFF00FF00
										| (blendMode & 0x00FF00) * (int) startFog & 0x00FF0000) >>> 8);
					}
					pixels[sampleIndex] = pixel1;
				}
			}
			sampleIndex++;
			startZ += zDiff;
			startU += uDiff;
			startV += vDiff;
			startFog += fogDiff;
			startAlpha += alphaDiff;
			startR += rDiff;
			startG += gDiff;
			startB += bDiff;
		}
	}

	final int average()
	{
		// rowStride must be non-zero, or the division throws.
		return rowOffsets[0] / rowStride;
	}
}

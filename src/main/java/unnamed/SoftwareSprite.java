package unnamed;

// A sprite of the software renderer: ARGB pixels (alpha 0 is transparent) drawn into the pixel buffer of its target
// (the renderer's RasterBinding), inside the target's clip (MinBounds ... Pitched on the target's owner).
// Every draw takes mode, colour and blend: mode 1 draws the pixels as they are, 0 multiplies them by colour and by
// colour's alpha, 2 mixes them toward colour by colour's alpha, 3 takes colour's alpha alone; blend 0 writes opaque,
// 1 blends by alpha, 2 adds.
final class SoftwareSprite extends SpriteRasterizer {
	final int[] pixels;

	SoftwareSprite(Object target, int[] pixels, int width, int height) {
		super(target, width, height);
		this.pixels = pixels;
	}

	/**
	 * The colour state is static and shared by every sprite; drawInto sets it before each draw.
	 */
	private static void setColour(int mode, int colour) {
		SpriteRasterizer.lastColor = colour;
		alphaValue = colour >>> 24;
		invAlpha = 256 - alphaValue;
		redComponent = (colour & 0xff0000) >> 16;
		greenComponent = (colour & 0xff00) >> 8;
		blueComponent = colour & 0xff;
		// Red and blue are scaled in one multiply, green in another. The masks drop the bits
		// shifted below each channel, and >>> keeps the top bit from spreading. With alpha 128,
		// mode 2 takes sprite red 0 toward 0xff to 127.
		blendedColor = (((colour & 0xff00ff) * invAlpha) & 0xff00ff00 | ((colour & 0xff00) * invAlpha) & 0xff0000) >>> 8;
	}

	private static void plot(int[] dst, int index, int texel, int mode, int blend) {
		int alpha = texel >>> 24;
		// Alpha-0 pixels are skipped in every mode and blend, additive included.
		if (alpha == 0) {
			return;
		}
		int rgb = texel & 0xffffff;
		if (mode == 0) {
			// Each channel times colour's channel over 256, so a white tint turns 255 into 254.
			rgb = ((rgb >> 16) * redComponent >> 8) << 16 | ((rgb >> 8 & 0xff) * greenComponent >> 8) << 8 | (rgb & 0xff) * blueComponent >> 8;
			alpha = alpha * alphaValue >> 8;
		} else if (mode == 2) {
			rgb = ((((rgb & 0xff00ff) * alphaValue) & 0xff00ff00 | ((rgb & 0xff00) * alphaValue) & 0xff0000) >>> 8) + blendedColor;
		} else if (mode == 3) {
			alpha = alpha * alphaValue >> 8;
		}
		if (blend == 0) {
			// Writes opaque whatever the pixel's alpha, once it is not 0.
			dst[index] = 0xff000000 | rgb;
		} else if (blend == 1) {
			// 255 counts as 256, so an opaque pixel replaces what is there.
			int weight = alpha + (alpha >> 7);
			// For alpha 128: weight 129, keep 127.
			int keep = 256 - weight;
			int old = dst[index];
			dst[index] = 0xff000000 | (((old & 0xff00ff) * keep + (rgb & 0xff00ff) * weight & 0xff00ff00) + ((old & 0xff00) * keep + (rgb & 0xff00) * weight & 0xff0000)) >>> 8;
		} else if (blend == 2) {
			int old = dst[index];
			// Added channels are capped at 255 each. A blend other than 0, 1 or 2 writes nothing.
			int red = (old >> 16 & 0xff) + ((rgb >> 16 & 0xff) * alpha >> 8);
			int green = (old >> 8 & 0xff) + ((rgb >> 8 & 0xff) * alpha >> 8);
			int blue = (old & 0xff) + ((rgb & 0xff) * alpha >> 8);
			dst[index] = 0xff000000 | (red > 255 ? 255 : red) << 16 | (green > 255 ? 255 : green) << 8 | (blue > 255 ? 255 : blue);
		}
	}

	// Draws the full sprite (margins included) into the rectangle x..x+w-1, y..y+h-1, each target pixel taking the
	// sprite pixel under it; with flip the sprite is mirrored left to right. mask, when given, keeps each target row
	// to the columns it lists (see LinkedTexture), placed at maskX, maskY.
	private void drawInto(int x, int y, int w, int h, int mode, int colour, int blend, boolean flip, Object mask, int maskX, int maskY) {
		// A stale target throws before anything is drawn.
		if (RasterState.isStale(target)) {
			throw new IllegalStateException();
		}
		// An empty rectangle draws nothing and leaves the colour state as it was.
		if (w <= 0 || h <= 0) {
			return;
		}
		setColour(mode, colour);
		int[] dst = (int[]) ((InputSource) target).pixelData;
		int[] bounds = new int[4];
		// bounds hold left, top, right, bottom, with right and bottom exclusive, as the loops use
		// them.
		RasterState.save(target, bounds);
		// Rows step by the target's pitch, not the sprite's width.
		int pitch = ((Pitched) ((ResourceRef) target).owner).pitch * -1225288771;
		int fullWidth = getWidth();
		int fullHeight = getHeight();
		int[] starts = mask == null ? null : (int[]) ((ComponentHolder) mask).data;
		int[] widths = mask == null ? null : (int[]) ((ByteBuffer2) mask).buffer;
		for (int ty = Math.max(y, bounds[1]); ty < Math.min(y + h, bounds[3]); ty++) {
			// Nearest sample: target row ty takes full-sprite row (ty - y) * fullHeight / h, less
			// the top margin. For fullHeight 32 and h 64, ty - y = 10 gives row 5. Rows landing in
			// a margin are skipped.
			int sy = (ty - y) * fullHeight / h - topMargin;
			if (sy < 0 || sy >= height) {
				continue;
			}
			int from = Math.max(x, bounds[0]);
			int to = Math.min(x + w, bounds[2]);
			if (starts != null) {
				int row = ty - maskY;
				if (row < 0 || row >= starts.length) {
					continue;
				}
				// starts and widths give, per row counted from maskY, the column span counted from
				// maskX. Rows outside the mask draw nothing.
				from = Math.max(from, maskX + starts[row]);
				to = Math.min(to, maskX + starts[row] + widths[row]);
			}
			for (int tx = from; tx < to; tx++) {
				int sx = (tx - x) * fullWidth / w;
				if (flip) {
					// Mirrored before the margin is taken off, so the margins mirror too.
					sx = fullWidth - 1 - sx;
				}
				sx -= leftMargin;
				if (sx >= 0 && sx < width) {
					plot(dst, ty * pitch + tx, pixels[sy * width + sx], mode, blend);
				}
			}
		}
	}

	@Override
	final void drawShaded(int dx, int dy, int mode, int colour, int blendMode) {
		drawInto(dx, dy, getWidth(), getHeight(), mode, colour, blendMode, false, null, 0, 0);
	}

	@Override
	final void drawTextured(int x, int y, int rectWidth, int rectHeight, int mode, int colour, int blendMode, int alpha) {
		drawInto(x, y, rectWidth, rectHeight, mode, colour, blendMode, false, null, 0, 0);
	}

	// A sprite tinted by colour at x, y.
	@Override
	final void drawPixel(int x, int y, int color) {
		// Alpha forced to ff, so mode 0 keeps nearly each pixel's own alpha.
		drawInto(x, y, getWidth(), getHeight(), 0, 0xff000000 | color, 1, false, null, 0, 0);
	}

	// The sprite tinted by colour (with alpha) into the rectangle x..x+widthMinusOne, y..y+heightMinusOne.
	@Override
	final void drawBounds(int x, int y, int widthMinusOne, int heightMinusOne, int color, int alpha) {
		// +1 because the given extents are inclusive.
		drawInto(x, y, widthMinusOne + 1, heightMinusOne + 1, 0, alpha << 24 | color & 0xffffff, 1, false, null, 0, 0);
	}

	@Override
	final void drawSprite(int dstX, int dstY, RenderContext2 tex, int offX, int offY) {
		Object mask = tex == null ? null : ((LinkedTexture) tex).pixels;
		// Mode 1 with blend 1: the pixels as they are, blended by their alpha.
		drawInto(dstX, dstY, getWidth(), getHeight(), 1, 0, 1, false, mask, offX, offY);
	}

	// The placed quad of drawTransformedQuad / drawSpriteScaled (the clip and steps SpriteRasterizer worked out),
	// each target pixel taking the sprite pixel its 12-bit texture position falls on.
	private void fillQuad(int mode, int blend, int[] starts, int[] widths, int dx, int dy) {
		int[] dst = (int[]) ((InputSource) target).pixelData;
		// u and v carry 12 fraction bits, 4096 per sprite pixel: u 0x5800 lands on column 5.
		int rowU = texOffsetU + gradStepU;
		int rowV = texOffsetV + gradStepV;
		int offset = baseOffset;
		// clipHeight is the negated row count, counted up to 0; -clipWidth is the column count.
		for (int row = clipHeight; row < 0; row++) {
			int u = rowU;
			int v = rowV;
			int from = 0;
			int to = -clipWidth;
			if (starts != null) {
				int maskRow = row + dy;
				if (maskRow < 0 || maskRow >= starts.length) {
					// Rows outside the mask draw nothing, but u and v still step.
					from = to;
				} else {
					from = Math.max(from, starts[maskRow] - dx);
					to = Math.min(to, starts[maskRow] + widths[maskRow] - dx);
				}
			}
			for (int column = 0; column < to; column++) {
				if (column >= from) {
					int sx = u >> 12;
					int sy = v >> 12;
					// A negative u or v would shift to a negative index, so both are tested before
					// sampling.
					if (u >= 0 && v >= 0 && sx < width && sy < height) {
						plot(dst, offset + column, pixels[sy * width + sx], mode, blend);
					}
				}
				u += gradientU;
				v += gradientV;
			}
			rowU += gradientU3;
			rowV += gradientU2;
			offset += pixelStride;
		}
	}

	@Override
	final void fillColor(int mode, int blend) {
		// fillColor does not set the colour: modes 0, 2 and 3 use whatever the last draw of any
		// sprite left.
		fillQuad(mode, blend, null, null, 0, 0);
	}

	@Override
	final void drawIndexed(int[] starts, int[] widths, int dx, int dy) {
		// Resets the shared colour state before the unmodulated, alpha-blended fill.
		setColour(1, 0);
		fillQuad(1, 1, starts, widths, dx, dy);
	}

	// The placed draws below take a depth, two rotations, a translation and two planes that no caller in the program
	// gives meaning to: each draws the sprite at x, y as it is (mirrored when flip is set).
	@Override
	final void drawEdges(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}

	@Override
	final void drawClipped(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}

	@Override
	final void drawSolid(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}

	@Override
	final void drawFlat(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}

	@Override
	final void drawBlend(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}

	@Override
	final void drawWarped(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}

	@Override
	final void drawTextured(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}

	@Override
	final void drawStretched(int x, int y, float z, int rotA, int rotB, int tx, int ty, int planeA, int planeB, boolean flip) {
		drawInto(x, y, getWidth(), getHeight(), 1, 0, 1, flip, null, 0, 0);
	}
}

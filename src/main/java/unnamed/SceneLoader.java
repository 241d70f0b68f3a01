/*
 * Sets up a driver program and draws with it, keeping all state on one object that is cast to
 * several holder types: driver, handle buffers, a row table, the current row, a cache matrix and a
 * SceneState. loadState must run first. It creates the state and driver, looks up seventeen
 * parameters and eighteen handles, and records each handle's parameter levels in one table row.
 * After that, applyPose, applyStage and applyDefaults each bind one handle, make its row current
 * and set a few uniforms. Each then calls applyMaterial, which sets the shared uniforms and issues
 * the indexed triangle draw.
 */
package unnamed;

final class SceneLoader {
	/**
	 * Names loadState uses to look up the driver, its parameters and its handles. Each entry is
	 * built once at class initialization through decodeString, toXorChars and xorDecode, in that
	 * order.
	 */
	private static final String[] strings = new String[] {
		xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString("")))
		, xorDecode(toXorChars(decodeString(""))) };

	/**
	 * Binds pose handle slot 12 + index (slots 12 to 16 for index 0 to 4), then makes the table
	 * row at driver.index() current. That row matches loadState's table only if the index equals
	 * the bound handle's slot. Sends the columns 15, 6 and 3 uniforms before the shared setup.
	 */
	static final void applyPose(Object object, int index) {
		((Driver)((Slot)object).driver).bind(((Handle[])((Attribute)object).buffers)[12 + index]);
		((ByteBuffer2)object).row = ((Object[])((ComponentHolder)object).table)[((Driver)((Slot)object).driver).index()];
		((Driver)((Slot)object).driver).reset();
		((Driver)((Slot)object).driver).setValue(((int[])((ByteBuffer2)object).row)[15], ((SceneState)((Chain)object).state).depth);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[6], ((SceneState)((Chain)object).state).rect.x, ((SceneState)((Chain)object).state).rect.y, ((SceneState)((Chain)object).state).rect.z);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[3], 1, ((SceneState)((Chain)object).state).spread);
		// Passes index on so applyMaterial also uploads the per-index arrays when index is
		// positive.
		applyMaterial(object, index);
	}

	private static final View createView(Object object, Window window) {
		return new View(object, window);
	}

	/**
	 * Uploads the uniforms shared by all three bind paths from the current row (columns 2, 4, 5
	 * and 7 to 14) and the SceneState, then issues one indexed triangle draw. A caller must first
	 * bind a handle and set row.
	 */
	static final void applyMaterial(Object object, int index) {
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[2], 0, ((SceneState)((Chain)object).state).vertexBase);
		((Driver)((Slot)object).driver).setCache(((int[])((ByteBuffer2)object).row)[4], (Matrix)((CacheFactory)object).cache);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[5], ((SceneState)((Chain)object).state).mode);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[7], ((SceneState)((Chain)object).state).clip.red, ((SceneState)((Chain)object).state).clip.green, ((SceneState)((Chain)object).state).clip.x, ((SceneState)((Chain)object).state).clip.alpha);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[8], ((SceneState)((Chain)object).state).bounds.x, ((SceneState)((Chain)object).state).bounds.y, ((SceneState)((Chain)object).state).bounds.z);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[9], ((SceneState)((Chain)object).state).color.red, ((SceneState)((Chain)object).state).color.green, ((SceneState)((Chain)object).state).color.x, ((SceneState)((Chain)object).state).color.alpha);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[10], ((SceneState)((Chain)object).state).fog.x, ((SceneState)((Chain)object).state).fog.y, ((SceneState)((Chain)object).state).fog.z);
		if (object != null && object.getClass() == ComponentHolder.class) {
			applyPose(null, -82);
		}
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[11], ((SceneState)((Chain)object).state).opacity);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[12], ((SceneState)((Chain)object).state).shade);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[13], ((SceneState)((Chain)object).state).tint);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[14], ((SceneState)((Chain)object).state).flags);
		// Only a positive index sends columns 1 and 0, with index * 4 as the last argument; for
		// example, index 3 gives 12. applyDefaults passes 0 and skips both.
		if (index > 0) {
			((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[1], ((SceneState)((Chain)object).state).vertexStride, index * 4);
			((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[0], ((SceneState)((Chain)object).state).order, index * 4);
		}

		((SceneState)((Chain)object).state).resources.drawIndexed(Shape.TRIANGLES, ((SceneState)((Chain)object).state).matrix, ((SceneState)((Chain)object).state).pivot, ((SceneState)((Chain)object).state).cullMode, ((SceneState)((Chain)object).state).light);
	}

	/**
	 * Builds everything the apply methods read: a new View as the state, fresh arrays, the driver,
	 * seventeen parameters, eighteen handles and one table row per handle. It returns the same
	 * object, or null on the early exit below.
	 */
	static final Object loadState(Object object, Window window) throws LoadException {
		((Chain)object).state = createView(object, window);
		// Allocates new arrays before anything writes into them, so a repeated load discards
		// earlier handles and rows.
		initArrays(object);
		((Slot)object).driver = ((SceneState)((Chain)object).state).resources.createDriver(strings[15]);
		// Each local is named for the table column its levels fill, not for its string index; for
		// example, column2 uses strings[20] and fills column 2 of every row.
		BaseEntry column2 = ((Driver)((Slot)object).driver).getParameter(strings[20]);
		BaseEntry column3 = ((Driver)((Slot)object).driver).getParameter(strings[0]);
		BaseEntry column1 = ((Driver)((Slot)object).driver).getParameter(strings[18]);
		BaseEntry column0 = ((Driver)((Slot)object).driver).getParameter(strings[2]);
		BaseEntry column4 = ((Driver)((Slot)object).driver).getParameter(strings[16]);
		BaseEntry column5 = ((Driver)((Slot)object).driver).getParameter(strings[24]);
		BaseEntry column7 = ((Driver)((Slot)object).driver).getParameter(strings[14]);
		BaseEntry column8 = ((Driver)((Slot)object).driver).getParameter(strings[23]);
		BaseEntry column9 = ((Driver)((Slot)object).driver).getParameter(strings[6]);
		BaseEntry column10 = ((Driver)((Slot)object).driver).getParameter(strings[17]);
		BaseEntry column11 = ((Driver)((Slot)object).driver).getParameter(strings[13]);
		BaseEntry column12 = ((Driver)((Slot)object).driver).getParameter(strings[9]);
		BaseEntry column13 = ((Driver)((Slot)object).driver).getParameter(strings[22]);
		BaseEntry column14 = ((Driver)((Slot)object).driver).getParameter(strings[21]);
		BaseEntry column6 = ((Driver)((Slot)object).driver).getParameter(strings[11]);
		BaseEntry column16 = ((Driver)((Slot)object).driver).getParameter(strings[19]);
		BaseEntry column15 = ((Driver)((Slot)object).driver).getParameter(strings[4]);
		((Handle[])((Attribute)object).buffers)[0] = ((Driver)((Slot)object).driver).getHandle(strings[3]);
		((Handle[])((Attribute)object).buffers)[1] = ((Driver)((Slot)object).driver).getHandle(strings[1]);
		((Handle[])((Attribute)object).buffers)[17] = ((Driver)((Slot)object).driver).getHandle(strings[8]);
		if (object != null && (object.getClass() == Attribute.class && ((ByteBuffer2)object).row.equals(0) || object.getClass() == ComponentHolder.class)) {
			return null;
		}
		// slots 2-16 hold three groups of five numbered handles
		for (int i = 0; i <= 4; i++) {
			((Handle[])((Attribute)object).buffers)[2 + i] = ((Driver)((Slot)object).driver).getHandle(strings[10] + i + strings[5]);
			((Handle[])((Attribute)object).buffers)[7 + i] = ((Driver)((Slot)object).driver).getHandle(strings[7] + i + strings[5]);
			((Handle[])((Attribute)object).buffers)[i + 12] = ((Driver)((Slot)object).driver).getHandle(strings[12] + i + strings[5]);
		}

		// Row slot receives one level per parameter for that slot's handle. Later, table[slot][c]
		// is what the bind methods and applyMaterial pass as the first argument to setUniform or
		// setCache for column c.
		for (int slot = 0; slot < 18; slot++) {
			// This driver index of the slot's handle is the only input every column's computeLevel
			// receives.
			int handleId = ((Driver)((Slot)object).driver).indexOf(((Handle[])((Attribute)object).buffers)[slot]);
			((int[][])((ComponentHolder)object).table)[slot][2] = column2.computeLevel(handleId);
			((int[][])((ComponentHolder)object).table)[slot][3] = column3.computeLevel(handleId);
			((int[][])((ComponentHolder)object).table)[slot][1] = column1.computeLevel(handleId);
			// When this condition fails, only columns 1 to 3 of the row have been written.
			if (object == null || object.getClass() != ByteBuffer2.class || !((ByteBuffer2)object).row.equals(1)) {
				((int[][])((ComponentHolder)object).table)[slot][0] = column0.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][4] = column4.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][5] = column5.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][7] = column7.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][8] = column8.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][9] = column9.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][10] = column10.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][11] = column11.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][12] = column12.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][13] = column13.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][14] = column14.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][6] = column6.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][15] = column15.computeLevel(handleId);
				((int[][])((ComponentHolder)object).table)[slot][16] = column16.computeLevel(handleId);
			} else {
				applyPose(null, 68);
			}
		}

		((Driver)((Slot)object).driver).bind(((Handle[])((Attribute)object).buffers)[2]);
		// The bind just before this leaves slot 2, the first handle of the strings[10] group,
		// active on the driver.
		return object;
	}

	/**
	 * Sizes buffers to 18 handles and table to 18 rows of 17 columns: one row per handle slot and
	 * one column per parameter.
	 */
	private static final void initArrays(Object object) throws LoadException {
		((CacheFactory)object).cache = new Matrix();
		((Attribute)object).buffers = new Handle[18];
		((ComponentHolder)object).table = new int[18][17];
	}

	/**
	 * Changes only a one-character input, XORing it with 0x1d; longer inputs reach xorDecode
	 * untouched.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	// XOR-decodes a string constant with a fixed five-character key
	private static String xorDecode(char[] chars) {
		// Rewrites chars in place, so the array from toXorChars is overwritten; position i uses
		// the key for i % 5, so i = 7 takes the case 2 value.
		for (int i = 0, length = chars.length; i < length; i++) {
			char ch = chars[i];
			char key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 29;
					break;
			}
			chars[i] = (char) (ch ^ key);
		}
		// Interned, so equal decoded names share one String instance.
		return new String(chars).intern();
	}

	/**
	 * XORs each input char with the low six bits of the key char at the same position modulo the
	 * key length, filling output from the last index down.
	 */
	static String decodeString(String input) {
		String key = "";
		char[] output = new char[input.length()];
		for (int i = output.length - 1; i >= 0; i--) {
			int mask = key.charAt(i % key.length()) & 0x3F;
			output[i] = (char) (input.charAt(i) ^ mask);
		}
		return new String(output);
	}

	/**
	 * Binds handle slot 17, makes its row current and resets the driver. It then runs
	 * applyMaterial with index 0, so columns 1 and 0 are not sent.
	 */
	static final void applyDefaults(Object object) {
		((Driver)((Slot)object).driver).bind(((Handle[])((Attribute)object).buffers)[17]);
		((ByteBuffer2)object).row = ((Object[])((ComponentHolder)object).table)[((Driver)((Slot)object).driver).index()];
		((Driver)((Slot)object).driver).reset();
		applyMaterial(object, 0);
	}

	/**
	 * Loads the given matrix into the cache and then applies the resources' defaults to it.
	 * applyMaterial later uploads this cache through column 4.
	 */
	static final void applyOptions(Object object, Matrix cache) {
		((Matrix)((CacheFactory)object).cache).set(cache);
		((Matrix)((CacheFactory)object).cache).apply(((SceneState)((Chain)object).state).resources.defaults);
	}

	/**
	 * Works like applyPose but binds slot 7 + index (slots 7 to 11 for index 0 to 4). Before
	 * applyMaterial, it sends the rect through column 6 and scaleX and scaleY plus two zeros
	 * through column 16.
	 */
	static final void applyStage(Object object, int index) {
		((Driver)((Slot)object).driver).bind(((Handle[])((Attribute)object).buffers)[7 + index]);
		((ByteBuffer2)object).row = ((Object[])((ComponentHolder)object).table)[((Driver)((Slot)object).driver).index()];
		((Driver)((Slot)object).driver).reset();
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[6], ((SceneState)((Chain)object).state).rect.x, ((SceneState)((Chain)object).state).rect.y, ((SceneState)((Chain)object).state).rect.z);
		((Driver)((Slot)object).driver).setUniform(((int[])((ByteBuffer2)object).row)[16], ((SceneState)((Chain)object).state).scaleX, ((SceneState)((Chain)object).state).scaleY, 0.0F, 0.0F);
		applyMaterial(object, index);
	}
}

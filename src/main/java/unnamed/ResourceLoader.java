/*
 * Supports script instructions and resource file opening. allocateArray takes an int array from a
 * store and may zero it, loadIndexed replaces a popped component index with a count read from that
 * component, and loadResource tries a cache-directory file and a platform-specific user-directory
 * file in a fixed order. Each method rethrows runtime failures through ErrorWrap with its
 * arguments noted.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ResourceLoader extends ScriptComponent {

	static int primaryCode;
	static int allocateCount;
	static int secondaryCode;
	static int loadIndexedCount;
	static int fileOpenCount;
	Object cachedObject;

	static {
		primaryCode = -957437143;
		secondaryCode = 1782353266;
	}

	static final int[] allocateArray(int count, int index, Object stackA) {
		try {
			// throws ArithmeticException when the divisor is zero
			int check = -14 % ((count - -55) / 53);
			allocateCount++;
			int[] array = ArrayAllocator.allocate(true, ((Slot) stackA).store, index);
			// The array is zero-filled only when the store's sentinel config is enabled; otherwise
			// it is returned as the allocator made it.
			if (((Config2) ((ByteBuffer2) ((Slot) stackA).store).sentinel).enabled) {
				ArrayFiller.fill(stackA, index, 0, array);
			}
			return array;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[0] + count + ',' + index + ',' + (stackA != null ? strings[2] : strings[1]) + ')');
		}
	}

	static final void loadIndexed(int b, Object stack) {
		try {
			loadIndexedCount++;
			// Moves the counter back one step and reads the component index from the slot it then
			// points to.
			int index = ((int[]) ((NodeData) stack).values)[(((CounterHolder) ((Descriptor) stack).counterHolder).value -= 56393841) * 2146386065];
			if (b < 21) {
				allocateArray(8, -128, null);
			}
			// The next statement moves the counter forward again and overwrites the slot below it
			// with the count in the component's slots times a fixed multiplier.
			Object object = ComponentLookup.get(-125, index);
			((int[]) ((NodeData) stack).values)[-1 + 2146386065 * (((CounterHolder) ((Descriptor) stack).counterHolder).value += 56393841)] = (-1581497603) * ((BitCount) ((ObjectSlots) object).slots).count;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[11] + b + ',' + (stack != null ? strings[2] : strings[1]) + ')');
		}
	}

	static boolean fileExists(File file) {
		return file.exists();
	}

	static boolean exists(File file) {
		return file.exists();
	}

	// opens the resource from the cache directory, preferring a per-platform copy from the user directory
	static final Object loadResource(boolean cacheNew, String filename, int timeout, String fileType) {
		int[] numArray = Tables.constants;
		try {
			fileOpenCount++;
			File file = new File(DirectoryConfig.cacheDir, strings[numArray[13]] + filename + strings[numArray[14]]);
			// An existing cache file is opened first with a fixed 10000 timeout; if that throws
			// IOException the method falls through to the other choices.
			if (exists(file)) {
				try {
					return FileOpener.open(file, strings[numArray[55]], 10000L, false, new Chain());
				} catch (IOException ignored) {
				}
			}
			String p = "";
			// The platform suffix depends on osType compared with two table entries; any other
			// platform gets no suffix.
			if (numArray[145] == ~(-707858355 * PlatformInfo.osType)) {
				p = strings[numArray[15]];
			} else if (numArray[384] == (-707858355) * PlatformInfo.osType) {
				p = strings[4];
			}
			File file2 = new File(LaunchConfig.userDir, strings[3] + fileType + strings[numArray[48]] + filename + p + strings[numArray[14]]);
			// With cacheNew set or no user-directory copy, only the cache file is tried, with the
			// caller's timeout, and a failure becomes a RuntimeException.
			if (cacheNew || !fileExists(file2)) {
				try {
					return FileOpener.open(file, strings[numArray[55]], timeout, false, new Chain());
				} catch (IOException ignored) {
					throw new RuntimeException();
				}
			}
			// The user-directory copy gets a fixed 10000 timeout; if it fails, the cache file is
			// tried once more with the caller's timeout.
			try {
				return FileOpener.open(file2, strings[numArray[55]], 10000L, false, new Chain());
			} catch (IOException ignored) {
			}
			try {
				return FileOpener.open(file, strings[numArray[55]], timeout, false, new Chain());
			} catch (IOException ignored) {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			// The message records cacheNew and the timeout, and for filename and fileType only
			// whether each was null.
			throw ErrorWrap.wrap(e, strings[5] + cacheNew + (char) numArray[3] + (filename != null ? strings[2] : strings[1])
					+ (char) numArray[3] + timeout + (char) numArray[3] + (fileType != null ? strings[2] : strings[1])
					+ (char) numArray[4]);
		}
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x10;
		}
		return chars;
	}

	private static String xorDecodeChars(char[] str) {
		for (int i = 0, n = str.length; n > i; i++) {
			str[i] = (char) (str[i] ^ (switch (i % 5) {
				default -> 16;
				case 0 -> 108;
				case 1 -> 81;
				case 2 -> 80;
				case 3 -> 56;
			}));
		}
		return new String(str).intern();
	}

	static String xorDecodeString(String a) {
		String b = "";
		char[] out = new char[a.length()];
		for (int i = out.length - 1; i >= 0; --i)
			out[i] = (char) (a.charAt(i) ^ (b.charAt(i % b.length()) & 0x3f));
		return new String(out);
	}

	private static final String[] strings = new String[]{ xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))), xorDecodeChars(stringToChars(xorDecodeString(""))) };
}

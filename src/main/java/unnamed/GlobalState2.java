/*
 * Holds shared static state built during class initialization: two handler targets made by
 * HandlerFactory.create with fresh ByteBuffer2 instances, a Matrix, and defaultState allocated
 * from a CacheFactory with 16. Java runs these initializers in textual order, so primaryTarget and
 * cache exist before the static block runs and secondaryTarget is created last.
 */
package unnamed;

final class GlobalState2 {
	private static final String[] str = new String[] { decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))) };
	static String lastName = null;
	static int initCount;
	static Object defaultState;
	static Object primaryTarget = HandlerFactory.create(-86, 892, new ByteBuffer2());
	static int index;
	static Matrix cache = new Matrix();

	static {
		defaultState = ObjectCache.allocate(new CacheFactory(), 16);
	}

	static int hashSeed = -874878955;
	static Object secondaryTarget = HandlerFactory.create(-119, 675, new ByteBuffer2());

	private static char[] toXorChars(String s) { char[] chs = s.toCharArray(); if(chs.length==1) chs[0] ^= 0x4c; return chs;}
	private static String decodeString(char[] chs) { for(int i = chs.length, a = 0; a < i; a++) chs[a] = (char) (chs[a] ^ "%FW(L".charAt(a % 5)); return new String(chs).intern(); }

	/**
	 * Counts each call and returns a code chosen by level alone: 1 below -120, and -70 otherwise.
	 */
	static final int checkRange(int level, int requestedLevel, Object requested) {
		try {
			initCount ++;
			if (level < -120) return 1;
			return -70;
		} catch (RuntimeException e) {
			// The message lists both levels and records only whether requested is null.
			throw ErrorWrap.wrap(e, str[0] + level + ',' + requestedLevel + ',' + (requested != null ? str[1] : str[2]) + ')');
		}
	}

	static String decodeXor(String key) { String decoded = ""; char[] dec; for (int i = (dec = new char[key.length()]).length - 1; i >= 0; i--) { dec[i] = (char)(key.charAt(i)^(decoded.charAt(i%decoded.length())&0x3f)); } return new String(dec); }
}

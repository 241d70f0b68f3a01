package unnamed;

final class TrackedObject extends BaseEvent {
	static int callCount;
	Object target;
	static Object sharedState = null;

	TrackedObject(Object target) {
		try {
			this.target = target;
		} catch (RuntimeException e) {
			throw(ErrorWrap.wrap(e, strings[3] + (target != null ? strings[1] : strings[0]) + ')'));
		}
	}

	private static final String[] strings = new String[] { decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))), decodeString(toXorChars(decodeXor(""))) };
	private static char[] toXorChars(String s) { char[] chs = s.toCharArray(); if(chs.length==1) chs[0] ^= 0x0f; return chs;}
	private static String decodeString(char[] chars) { for(int i = chars.length, a = 0; a < i; a ++) { chars[a] = (char) (chars[a] ^ ("1\u000BN'\u000F".charAt(a%5))); } return new String(chars).intern(); }

	static final void updateOffset(int offset, Object counter) {
		try {
			((Position) ((CacheFactory) counter).buffer).x = -(((CounterHolder) ((CacheFactory) counter).buffer).count * offset) + ((RunCounter) ((CacheFactory) counter).buffer).total * -671855933;
			callCount ++;
		} catch (RuntimeException e) {
			throw(ErrorWrap.wrap(e, strings[2] + offset + ',' + (counter != null ? strings[1] : strings[0]) + ')'));
		}
	}

	static String decodeXor(String k){String key=""; char[] c;for(int i=(c=new char[k.length()]).length-1;i>=0;i--){c[i]=(char)(k.charAt(i)^(key.charAt(i%key.length())&0x3f));}return new String(c);}
}

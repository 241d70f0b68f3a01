/*
 * Holds static numeric helpers and the state built when the class loads. interpolate adds nine
 * NoiseSource samples around (x, n) with fixed weights. storeSample writes a scaled count into a
 * holder's sample array at an index taken from a seed it raises on each call. Each method rethrows
 * any RuntimeException through ErrorWrapper.wrap, with text from the messages table built at class
 * load. The static block creates primaryState and secondaryState once, after messages is filled.
 */
package unnamed;

final class HashMixer extends RenderContext2 {
    Object source;
    static int updateCount;
    static Object primaryState;
    static int mixCalls;
    static Object secondaryState;
    // weighted sum of neighbouring samples: centre / 4, diagB / 8, diagA / 16
    static final int interpolate(int x, int y, int n) {
        try {

                mixCalls++;
                // The nested negations make this the plain sum of the four corner samples, x-1 and
                // x+1 crossed with n-1 and n+1.
                int diagA = NoiseSource.sample(-105, -1 + x, n - 1) - (-NoiseSource.sample(-123, x + 1, n - 1) + (-NoiseSource.sample(64, -1 + x, n - -1) - NoiseSource.sample(83, x + 1, 1 + n)));
                // Likewise a sum of four samples: (x-1, n), (x+y, n), (x, n-1) and (x, n+1); the
                // second offset is y+x, not x+1.
                int diagB = NoiseSource.sample(-116, -1 + x, n) - (-NoiseSource.sample(-112, y + x, n) - NoiseSource.sample(y ^ 0x16, x, n - 1) - NoiseSource.sample(-119, x, n - -1));
                // Each term is divided on its own with truncating integer division and remainders
                // are lost: edge sum 9, centre 5 and corner sum 17 give 1 + 1 + 1 = 3.
                return diagB / 8 + NoiseSource.sample(y ^ 0xffffff81, x, n) / 4 + diagA / 16;

        } catch (RuntimeException ex) {
            // The text carries all three arguments, so the failing call can be told apart from
            // others in the wrapped exception.
            throw ErrorWrapper.wrap(ex, messages[3] + x + ',' + y + ',' + n + ')');
        }
    }
    // applies a rolling five-value XOR key and interns the result
    private static String toStringInterned(char[] in) {
        int length = in.length;
        char[] chars = in;

        // The caller's array is overwritten in place and the same array backs the returned String,
        // so the caller must not expect its old chars afterwards.
        for (int i = 0; length > i; i++) {
            char[] out = chars;
            int pos = i;
            char ch = chars[i];
            switch (i % 5) {
                case 0:
                    out[pos] = (char) ((int) ch ^ 58);
                    break;
                case 1:
                    out[pos] = (char) ((int) ch ^ 122);
                    break;
                case 2:
                    out[pos] = (char) ((int) ch ^ 61);
                    break;
                case 3:
                    out[pos] = (char) ((int) ch ^ 30);
                    break;
                default:
                    out[pos] = (char) ((int) ch ^ 6);
            }
        }

        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    private static char[] toXorChars(String in) {
        char[] data = in.toCharArray();

        // Only strings of exactly one char get this extra XOR; for them it runs before the
        // position-0 XOR with 58 in toStringInterned, while longer and empty strings pass through
        // unchanged.
        if (data.length == 1) {
            int index = 0;
            int versionXor = 6;
            data[index] = (char) ((int) data[index] ^ versionXor);
        }
        return data;
    }
    /**
     * Used only for exception text in this class: entries 0 and 1 stand for a null or non-null
     * argument, and entries 2 to 4 open the messages of the constructor, interpolate and
     * storeSample.
     */
    private static final String[] messages = new String[]{toStringInterned(toXorChars(decodeString(""))), toStringInterned(toXorChars(decodeString(""))), toStringInterned(toXorChars(decodeString(""))), toStringInterned(toXorChars(decodeString(""))), toStringInterned(toXorChars(decodeString("")))};

    static {
        // Static initialisation runs in textual order, so messages above is already filled when
        // these shared states are created.
        primaryState = BufferFactory.create(new Model(), -1, true, 34);
        secondaryState = CacheFactory.create(-87, 948, new Animation());
    }

    HashMixer(Object source) {
        try {
            this.source = source;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, messages[2] + (source != null ? messages[1] : messages[0]) + ')');
        }
    }

    // XORs every char with the low six bits of the key
    static String decodeString(String in) {
        String key = "";

        char[] data = new char[in.length()];
        int i = data.length - 1;
        while (i >= 0) {
            final char c1 = key.charAt(i % key.length());
            final int k = 0x3F & (int) c1;
            data[i] = (char) ((int) in.charAt(i) ^ k);
            i--;
        }
        return new String(data);
    }


    /**
     * holder must be usable both as NodeData and as IntArrayHolder; the stored value is the count
     * from GlobalState.pendingHandle's buffer times 1289979623.
     */
    static final void storeSample(byte code, Object holder) {
        // The sample array is fetched first, then the seed is raised by 56393841, and the new seed
        // times 2146386065, minus one, is the index; int overflow wraps, so an index outside the
        // array throws and is wrapped below.
        try {

                ((int[])((NodeData)holder).samples)[-1 + 2146386065 * (((Descriptor)((IntArrayHolder)holder).descriptor).seed += 56393841)] = ((RunCounter)((Animation) GlobalState.pendingHandle).buffer).count * 1289979623;
                // Counts only calls whose store succeeded, since a failed store goes straight to
                // the catch.
                updateCount++;

                if (code >= -91) {
                    HashMixer.storeSample((byte)-68, (Object)null);
                }

        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, messages[4] + code + ',' + (holder != null ? messages[1] : messages[0]) + ')');
        }
    }

	// StringTable2.updateObject: the code does not show how it mixes, so it fails when reached
	static int mix(int value, int check) {
		throw new UnsupportedOperationException();
	}
}

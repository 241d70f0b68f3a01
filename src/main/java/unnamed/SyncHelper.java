/*
 * Holds static helpers that write a computed value and then reset three pools under their own
 * locks, and that read a version number guarded by a check on an expected argument. Both helpers
 * count their calls in static fields. Both rethrow any RuntimeException through ErrorWrap with a
 * message built from the arguments, using a marker chosen by whether the object argument was null.
 * Message text comes from a table of encoded strings decoded at class load.
 */
package unnamed;

final class SyncHelper extends BaseEvent {

	static int callCount;
	static int counter;
	Object target;
	static Object defaultTarget;
	static int mode;
	static boolean ready;
	private static final String[] strings = new String[]
      {
         decodeChars(toCharBuffer(decodeString(""))),  //0
         decodeChars(toCharBuffer(decodeString(""))),  //1
         decodeChars(toCharBuffer(decodeString(""))),  //2
         decodeChars(toCharBuffer(decodeString(""))),  //3
         decodeChars(toCharBuffer(decodeString(""))),  //4
      };

	static {
		defaultTarget = HandlerFactory.create(-99, 86, new ByteBuffer2());
		ready = false;
	}

	/**
	 * Stores factor * multiplier into the head's value, then resets the three pools one at a time.
	 * Each reset holds only that pool's own monitor, so no two of these locks are held together.
	 */
	static final void syncAndSet(int factor, Object owner, int multiplier) {
		try {
         try {
				++counter;
				((ValueHolder)((ByteBuffer2)owner).head).value = factor * multiplier;
				synchronized(((ResourceRef)owner).queue) {
					Pool.reset(((ResourceRef)owner).queue);
				}

				synchronized(((SpanRenderer)owner).cachedBuffer) {
					Pool.reset(((SpanRenderer)owner).cachedBuffer);
				}

				synchronized(((Descriptor)owner).entries) {
					Pool.reset(((Descriptor)owner).entries);
				}
			} catch (RuntimeException inner) {
				throw inner;
			}
		} catch (RuntimeException error) {
         String prefix = strings[1];
         String separator = ",";
         String state;
			if(owner != null) {
            state = strings[2];
			} else {
            state = strings[0];
			}

			// The message reads prefix, factor, comma, null-or-not marker, comma, multiplier and a
			// closing parenthesis. For example, factor 3 and multiplier 4 give prefix + "3," +
			// marker + ",4)".
			throw ErrorWrap.wrap(error, prefix + factor + separator + state + "," + multiplier + ')');
		}
	}

	private static char[] toCharBuffer(String str) {
      char[] chars  = str.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 127;
      }

      return chars;
	}

	/**
	 * Does the same in-place XOR as the sibling decoder, with a key picked by index modulo 5, and
	 * interns the result.
	 */
	private static String decodeChars(char[] chars) {
      int length   = chars.length;
      char[] buffer = chars;
		for(int index = 0; (length = length) > index; ++index) {
			char[] target = buffer;
         int position   = index;
         char ch      = buffer[index];
         int key;
			switch(index % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 127;
         }

			target[position] = (char)(ch ^ key);
		}

		return (new String(buffer)).intern();
	}

   SyncHelper(Object target) {
		try {
			this.target = target;
		} catch (RuntimeException error) {
         String prefix   = strings[3];
			Object argument       = target;
         String suffix       = ")";
         String state;
			if(argument != null) {
            state  = strings[2];
			} else {
            state  = strings[0];
			}

			throw ErrorWrap.wrap(error, prefix + state + suffix);
		}
	}

	static String decodeString(String str) {
      String key  = "";
      char[] result;
    for(int index   = (result = new char[str.length()]).length - 1;index >= 0;--index) {
         int mask   = key.charAt(index % key.length()) & '?';
         result[index] = (char)(str.charAt(index) ^ mask);
    }

    return new String(result);
	}

   /**
    * Returns -27 for any expectedVersion other than 86 without touching renderObject. With 86 it
    * reads the version from the object's info.
    */
   static final int getVersion(int expectedVersion, Object renderObject) {
      try {
         try {
				++callCount;
            if(expectedVersion != 86) {
					return -27;
				} else {
               return ((VersionInfo)((Attribute)renderObject).info).version;
				}
			} catch (RuntimeException inner) {
				throw inner;
			}
		} catch (RuntimeException error) {
         String prefix = strings[4];
         String separator = ",";
         String state;
			if(renderObject != null) {
            state = strings[2];
			} else {
            state = strings[0];
			}

         throw ErrorWrap.wrap(error, prefix + expectedVersion + separator + state + ')');
		}
	}

}

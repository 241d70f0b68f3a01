/*
 * A LinkedBase node that carries a handle, together with static helpers. writeRecord sends a
 * string and its hash to a ValueSource and flushes it, and clearNodes tears down one of two nested
 * state layouts held by an object. Static counters record how often each helper is called. Each
 * failure is rethrown through ErrorWrapper.wrap with context text from the messages table, which
 * is built once at class load.
 */
package unnamed;

final class ResourceNode extends LinkedBase {
	Object handle;
	static Object cache;
	static int loadCount;
	static int saveCount;
	static int version = -1964945549;
	/**
	 * These strings are only ever joined into the context messages passed to ErrorWrapper.wrap.
	 */
	private static final String[] messages;

	/**
	 * Only a one-character input has its char flipped; longer inputs pass through unchanged.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if(chars.length == 1) chars[0] ^= 18;
		return chars;
	}

	/**
	 * Does nothing while Flags.active is null. Otherwise it writes hash(1, s) and then s itself to
	 * the ValueSource reached by resolver.link.link, and passes resolver and config to
	 * Flusher.flush. A failure is wrapped with whether s was null and the value of i.
	 */
	static final void writeRecord(String s, int i) {
		try {
			// The count is raised before the early return, so every call is counted.
			saveCount++;
			if(null == Flags.active)
				return;
			int ignored = -63 % ((i - -73) / 46);
			RecordStats.writes++;
			Object config = Factory.obtain((byte)-121);
			Object resolver = Resolver2.resolve(Counter.current, ((Config)config).key, -51);
			Object stackPtr2 = (null != ((Animation)resolver).link) ? 
					((Animation)((Animation)resolver).link).link : null;
			((ValueSource)stackPtr2).writeValue(Hasher.hash(1, s), 1208207843);
			Object stackPtr = ((null != ((Animation)resolver).link) ? 
					((Animation)((Animation)resolver).link).link : null);
			((ValueSource)stackPtr).writeString((byte)-106, s);
			Flusher.flush(resolver, config, false);
		} catch(RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, messages[4] + ((s != null) 
			    ? messages[1] : messages[2]) + ',' + i + ')');
		}
	}

	static final void clearNodes(byte b, Object o) {
	    int[] table = Tables.values;
		try {
			// The count is raised before the guard, so calls rejected by b are counted too.
			loadCount++;
			// The teardown runs only when b equals Tables.values[239].
			if(b != table[239])
				return;
			if(!((RenderSettings)((Model)o).content).enabled) {
				Object state = ((Pose)o).attached;

				int i;
				try {
				    // ~count < ~i is the same test as i < count, so a count of 3 clears rows 0, 1
				    // and 2.
				    for(i = 0; ~(((CountHolder)((Pose)state).attached).count * -870935907) < ~i; i++) {
				        ((int[][][])((Mesh)state).cursor)[i][0] = null;
				        ((int[][][])((Mesh)state).cursor)[i][1] = null;
				        ((int[][][])((Mesh)state).cursor)[i][2] = null;
				        ((int[][][])((Mesh)state).cursor)[i] = (int[][])null;
				    }
				} catch (RuntimeException e) {
				    throw e;
				}
				((Mesh)state).cursor = null;
				((Flags)state).current = null;
				Object list = ((Model)state).content;
				// link.next is fetched afresh on each pass because unlink removes it; the loop
				// stops when next is the sentinel link, meaning the list is empty.
				while(true) {
					BaseEvent node;
          node = ((LinkedBase)((Animation)list).link).next;

          try {
              if(node != ((Animation)list).link)
			    	   node.unlink();
              else break;
          } catch (RuntimeException e) {
              throw e;
          }
				}

				((Model)list).content = null;
				((Model)state).content = null;
				if(o != null && o.getClass() == Pose.class && ((Pose)o).attached.equals(false))
					return;
				((Pose)o).attached = null;
			}
			else {
				Object state = ((Slot)o).item;
				
				int i;
				try {
				    for(i = 0; ~(((Descriptor)((Model)state).content).size * 210286561) < ~i; i++)
				        ((int[][])((Flags)state).current)[i] = null;
				} catch (RuntimeException e) {
				    throw e;
				}
				((Flags)state).current = null;
				((Mesh)state).cursor = null;
				Object list = ((Pose)state).attached;
				while(true) {
					BaseEvent node;
          node = ((LinkedBase)((Animation)list).link).next;

          try {
              if(node != ((Animation)list).link)
			    	   node.unlink();
              else break;
          } catch (RuntimeException e) {
              throw e;
          }
				}	
				
				((Model)list).content = null;
				((Pose)state).attached = null;
				((Slot)o).item = null;
			}
			return;
		} catch(RuntimeException runtimeexception) {
			// The wrapped message carries b, whether o was null, and separator characters taken
			// from Tables.values.
			throw (ErrorWrapper.wrap(runtimeexception, messages[0] + b 
		             + (char)table[3] + ((o != null) 
 					       ? messages[1] : messages[2]) + (char)table[4]));
		}
	}

    /**
     * XORs each char with the low six bits of the key char at the same position, cycling through
     * the key; it runs from the end, but each char stays in place.
     */
    static String xorString(String input) {
        String key = "";
        char[] chars = new char[input.length()];
        for(int i = chars.length - 1; i >= 0; i--) {
            int k = key.charAt(i % key.length()) & 63;
            chars[i] = (char)(input.charAt(i) ^ k);
        }

        return new String(chars);
    }
	
	/**
	 * XORs the array in place with five masks that repeat by position (index 5 uses the index 0
	 * mask), then interns the result; cs itself is changed.
	 */
	private static String xorChars(char[] cs) {
		int length = cs.length;
        char[] chars = cs;		
		for(int i = 0; length > i; i++) {
			char[] work = chars;
			int j = i;
			char c = work[j];
            int mask;
			switch(i % 5) {
            case 0:
                mask = 62;
                break;
            case 1:
                mask = 79;
                break;
            case 2:
                mask = 68;
                break;
            case 3:
                mask = 34;
                break;
            default:
                mask = 18;			    
			}

			work[j] = (char)(c ^ mask);
		}

		return (new String(chars)).intern();
	}

	ResourceNode(Object resource) {
		try {
			handle = resource;
		} catch(RuntimeException runtimeexception) {
			throw (ErrorWrapper.wrap(runtimeexception, messages[3] 
					+ (resource != null ? messages[1]
					: messages[2]) + ')'));
		}
	}

	static {
		// Each entry passes through xorString, then toXorChars, then xorChars, in that order.
		messages = (new String[] {
	        xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString(""))), xorChars(toXorChars(xorString("")))
	    });
		// Shared cache, built once at class load through CacheFactory.
		cache = CacheFactory.create(-104, 945, new Animation());
	}
}

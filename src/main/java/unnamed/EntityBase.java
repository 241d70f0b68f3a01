/*
 * Holds an entity slot and two sentinel objects made at class load, plus two static helpers. Each
 * helper counts its calls and wraps any RuntimeException with a message built from the labels
 * table. Each label is produced by running a literal through xorString, stringToChars and xorChars
 * in turn. The last two each apply a fixed XOR, and xorChars interns the result.
 */
package unnamed;

class EntityBase extends EntityRoot {

    int slot;
    static Object sentinelA;
    static Object sentinelB;

    /**
     * From how they are used, entries 0 and 2 stand for a non-null and a null argument in error
     * messages, while 1 and 3 start the messages of setFields and runChecks.
     */
    private static final String[] labels = {xorChars(stringToChars(xorString(""))), xorChars(stringToChars(xorString(""))),
            xorChars(stringToChars(xorString(""))), xorChars(stringToChars(xorString("")))};
    
    static int setFieldsCalls;
    static int runChecksCalls;
    

    /**
     * Only a one-char string has its char XORed with 0x38; any other length passes through as a
     * plain char array.
     */
    private static char[] stringToChars(String text) {

        char[] chars = text.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }

        return chars;

     }

     /**
      * XORs each char in place with a key chosen by position modulo 5, so the five keys repeat:
      * positions 0 and 5 share '$', 1 and 6 share 'j', and so on.
      */
     private static String xorChars(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;

        for(int i = 0; length > i; ++i) {
           char[] target = buffer;
           int index = i;
           char current = buffer[i];

           char key;
           switch (i % 5) {
              case 0:
                 key = '$';
                 break;
              case 1:
                 key = 'j';
                 break;
              case 2:
                 key = 18;
                 break;
              case 3:
                 key = '+';
                 break;
              default:
                 key = '8';
           }

           target[index] = (char)(current ^ key);
        }

        // Interning makes equal results share one String instance.
        String result = (new String(buffer)).intern();
        return result;
     }

     /**
      * Fills the output from the last char back to the first, XORing each char with the key char
      * at the same position modulo the key length, masked to its low six bits by & '?' (63).
      */
     static String xorString(String text) {
        String key = "";
        char[] chars;
        int i = (chars = new char[text.length()]).length - 1;

        while(i >= 0) {
           int mask = key.charAt(i % key.length()) & '?';
           chars[i] = (char)(text.charAt(i) ^ mask);
           --i;
        }

        return new String(chars);
     }

     static {
        // Both are created once, when the class loads.
        sentinelA = AnimationSetup.create(-93, 911, new Animation());
        sentinelB = AnimationSetup.create(-88, 408, new Animation());
     }
    

      static final void runChecks(byte check) {
         int[] table = Tables.table;
         try {
            ++runChecksCalls;
            // Leaves before any other work when check exceeds table[255].
            if (check > table[255]) {
               return;
            }
            int pending = -1731579671 * ModelCache.pendingCount;

            block1: {
               try {
                  // ~a <= ~b holds exactly when a >= b, so pending keeps its value unless the tick
                  // is smaller; it ends as the smaller of the two.
                  if (~(1842460193 * TickSource.tick) <= ~pending) {
                     break block1;
                  }
               }
               catch (Throwable e) {
                  throw e;
               }
			   
               pending = 1842460193 * TickSource.tick;
            }
            int limit = Config.limit * 2134880679; 
            // In the same way, limit is capped at the scaled size.
            if (limit > -6630763 * FieldSetter.size) {
               limit = FieldSetter.size * -6630763; 
            }

            // This catch takes any Throwable, so a failure while posting never reaches the outer
            // RuntimeException wrapper.
            try {
               EventQueue.post(new Object[]{}, EventKind.current, table[188]);
            } catch (Throwable e) {
               // Failures while posting are ignored.
            }

            
         } catch (RuntimeException e) {
            // The message is labels[3], the check value, then the char whose code is table[4].
            throw ErrorWrap.wrap(e, labels[3] + check + (char) table[4]);
         }
      }
      
      
     /**
      * Stores head and slots on target and returns the same object; the casts need target to be
      * both an Animation and a ComponentHolder, otherwise the ClassCastException is wrapped.
      */
     static final Object setFields(int check, Object slots, Object target, Object head) {
        try {
           ++setFieldsCalls;
           ((Animation)target).head = head;
           ((ComponentHolder)target).slots = slots;
           int offset = 24 - check;
           int divisor = 45;
           int unused = -17 % (offset / divisor); 
           return target;
        } catch (RuntimeException e) {
           // Each object argument appears as labels[0] if non-null and labels[2] if null, so the
           // message records which arguments were missing without their contents.
           throw ErrorWrap.wrap(e, labels[1] + check + ',' + (slots != null ? labels[0] : labels[2]) + ',' + (target != null ? labels[0] : labels[2]) + ',' + (head != null ? labels[0] : labels[2]) + ')');
        }
     }
       
}

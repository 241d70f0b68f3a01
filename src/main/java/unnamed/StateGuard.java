/*
 * Lazily creates a target's location and render state when they are null, resets its offset to
 * zero and counts each pass. A guard argument is checked first through a division, and any
 * RuntimeException, including a failed cast of the target, is rethrown wrapped with a labelled
 * message. The class initializer builds the labels and a shared holder from HolderFactory.
 */
package unnamed;

final class StateGuard {
   static Object holder;
   static int count;
   static byte[] buffer;
   static int index;
   static boolean ready;
   private static final String[] labels;

   static {
      labels = new String[]{decodeChars(stringToChars(xorDecode(""))), decodeChars(stringToChars(xorDecode(""))), decodeChars(stringToChars(xorDecode("")))};
      holder = HolderFactory.create(decodeChars(stringToChars("")), (byte)71, 2, new Chain(), decodeChars(stringToChars("")));
      buffer = null;
      ready = false;
   }

   static final void resetState(byte guard, Object target) {
      try {
         // For guard values from -26 to 78 the divisor is 0, and the ArithmeticException is
         // wrapped below; e.g. guard 79 gives -14 / 1 and passes.
         int check = -14 / ((guard - 26) / 53);
         // target must be a Slot, a ConfigState and an InputBuffer at once; existing location and
         // renderState objects are kept.
         if(((Slot)target).location == null) {
            ((Slot)target).location = new Position();
         }

         // Reached only after the guard check passes, so count tallies accepted calls.
         ++count;
         if(((ConfigState)target).renderState == null) {
            ((ConfigState)target).renderState = new RenderState4();
         }

         ((InputBuffer)target).offset = 0;
      } catch (RuntimeException e) {
         // Message is prefix, guard, comma, a null-or-not marker for target, then a closing
         // parenthesis.
         throw ErrorWrap.wrap(e, new StringBuilder().append(labels[2]).append(guard).append(',').append(target != null?labels[0]:labels[1]).append(')').toString());
      }
   }

   // XORs each character with a repeating five-value key
   private static String decodeChars(char[] chars) {
      int length = chars.length;
      char[] work = chars;

      for(int i = 0; length > i; ++i) {
         chars = work;
         int position = i;
         char current = work[i];
         Object key;
         // Key is picked by position modulo 5, so index 6 uses the case-1 value.
         switch(i % 5) {
         case 0:
            key = new Integer(101);
            break;
         case 1:
            key = new Integer(47);
            break;
         case 2:
            key = new Integer(37);
            break;
         case 3:
            key = new Integer(59);
            break;
         default:
            key = new Integer(50);
         }

         chars[position] = (char)(current ^ ((Integer)key).intValue());
      }

      // The input array is overwritten in place; the result is interned.
      return (new String(work)).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      // Only single-character input gets this extra XOR.
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 50);
      }

      return chars;
   }

   // XORs each character with the low six bits of the matching key character
   static String xorDecode(String text) {
      String key = "";
      char[] result = new char[text.length()];
      int i = result.length - 1;
      char[] target = result;

      while(i >= 0) {
         // The key repeats by index modulo its length, and only its low six bits are used.
         int mask = key.charAt(i % key.length()) & 63;
         target[i] = (char)(text.charAt(i) ^ mask);
         --i;
      }

      return new String(target);
   }
}

/*
 * Keeps a reference to a holder object and offers static helpers that count their calls in
 * readCount and writeCount. bindValue acts only when mode is 836: it stores a value as an
 * Attribute's kind, then binds the key against the container's entries. getPositionX returns a
 * fixed 103 unless the check byte is above 104; in that case it reads a scaled x from the
 * container's Position component. On a RuntimeException, each helper and the constructor rethrow
 * through ErrorWrap.wrap with a message that lists the arguments, numbers as they are and objects
 * only as present or absent.
 */
package unnamed;

final class HolderView extends BaseEvent {

   Object holder;
   static int   readCount   = 0;
   static Object sharedState;
   static int   writeCount = 0;
   static float[] coords;
   static int   phase;
   static Object sharedBuffer;
   /**
    * Text fragments for failure messages. Index 2 marks a non-null argument and index 0 a null
    * one. Index 3 opens the bindValue message, 4 the constructor's and 1 the getPositionX message.
    */
   private static final String[] messages_post = new String[] {
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString("")))
   };

   static {
      sharedState = HandlerFactory.create(-121, 836, new ByteBuffer2());
      coords = new float[4];
      phase = 0;
      sharedBuffer = Pool.obtain(new Chain(), 260);
   }

   static final void bindValue(Object value, String key, int mode, Object container) {
      try {
         // The count goes up before the mode check, so calls with any other mode are counted too.
         ++writeCount;
         if(mode != 836) {
            return;
         }

         ((Attribute)container).kind = value;
         // kind is assigned before the bind, so if Binder.bind throws, the container already holds
         // the new value.
         Binder.bind(key, ((Slot)container).entries, 378498941);
      } catch (RuntimeException caught) {
         StringBuilder message;
         String valuePresence;
         try {
            message = new StringBuilder().append(messages_post[3]);
            if(value != null) {
               valuePresence = messages_post[2];
            } else {
               valuePresence = messages_post[0];
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         // The message is built from the opening fragment, then the value marker, key marker, mode
         // and container marker, closed with ')'. For example, a null key with mode 836 adds the
         // null marker and then ",836,".
         StringBuilder partial = message.append(valuePresence).append(',');
         String keyPresence;
         if(key != null) {
            keyPresence = messages_post[2];
         } else {
            keyPresence = messages_post[0];
         }

         partial = partial.append(keyPresence).append(',').append(mode).append(',');
         String containerPresence;
         if(container != null) {
            containerPresence = messages_post[2];
         } else {
            containerPresence = messages_post[0];
         }

         throw ErrorWrap.wrap(caught, partial.append(containerPresence).append(')').toString());
      }
   }

   HolderView(Object holder) {
      try {
         // This is a plain field assignment; the catch formats a message only if a
         // RuntimeException does occur.
         this.holder = holder;
      } catch (RuntimeException caught) {
         StringBuilder message;
         String presence;
         try {
            message = new StringBuilder().append(messages_post[4]);
            if(holder != null) {
               presence = messages_post[2];
            } else {
               presence = messages_post[0];
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         throw ErrorWrap.wrap(caught, message.append(presence).append(')').toString());
      }
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         // A one-character input is XORed with '~'; input of any other length comes back
         // untouched.
         chars[0] = (char)(chars[0] ^ '~');
      }

      return chars;
   }

   static String decodeString(String text) {
      String key = "";
      char[] decoded = new char[text.length()];

      // Each character is XORed with the low six bits (& 63) of the key character at the same
      // position, cycling through the key. The loop runs from the end, but each index is handled
      // on its own.
      for(int index = decoded.length - 1; index >= 0; --index) {
         int mask = key.charAt(index % key.length()) & 63;
         decoded[index] = (char)(text.charAt(index) ^ mask);
      }

      return new String(decoded);
   }

   static final int getPositionX(byte check, Object container) {
      try {
         // A check of 104 or less returns 103 at once, without touching the container or
         // readCount.
         if(check <= 104) {
            return 103;
         } else {
            ++readCount;
            // The container must be a ComponentHolder whose component is a Position. The stored x
            // is multiplied by a constant, with int overflow wrapping.
            return ((Position)((ComponentHolder)container).component).x * -1888736919;
         }
      } catch (RuntimeException caught) {
         StringBuilder message;
         String presence;
         try {
            message = new StringBuilder().append(messages_post[1]).append(check).append(',');
            if(container != null) {
               presence = messages_post[2];
            } else {
               presence = messages_post[0];
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         throw ErrorWrap.wrap(caught, message.append(presence).append(')').toString());
      }
   }

   // XOR each character with a five-value repeating key
   private static String decodeChars(char[] obfuscated) {
      char[] encoded = obfuscated;

      for(int i = 0; i < encoded.length; ++i) {
         char current = encoded[i];
         byte key;
         // Uses the same scheme as the other classes but with the keys 54, 65, 36, 105 and 126, so
         // only this class's own text decodes correctly.
         switch(i % 5) {
         case 0:
            key = 54;
            break;
         case 1:
            key = 65;
            break;
         case 2:
            key = 36;
            break;
         case 3:
            key = 105;
            break;
         default:
            key = 126;
         }

         encoded[i] = (char)(current ^ key);
      }

      return (new String(encoded)).intern();
   }
}

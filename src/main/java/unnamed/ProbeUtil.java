/*
 * Sends a request for one entry of the active list, and offers two guard helpers that fail with a
 * detailed message. sendSlotRequest checks that the list exists and the slot is in range, and
 * skips entries whose header index is not -1. It then resolves a writer from a fresh config,
 * writes a hashed byte, the slot and the entry's name, and flushes. verifyState ticks the timer
 * and divides by an expression of the check byte; throwDetailed throws whenever check is -109 or
 * less. Both report failure through ErrorWrap.wrap, and static counters go up as the methods run.
 */
package unnamed;

final class ProbeUtil {

   static int   loadCount  = 0;
   static int   failCount  = 0;
   static int   errorCount = 0;
   static SpriteFrame cache;
   static Object firstHolder;
   static Object secondHolder;
   /**
    * Fragments for failure messages. Index 1 marks a present argument and index 3 an absent one.
    * Indexes 0, 2 and 4 open the messages of sendSlotRequest, throwDetailed and verifyState.
    */
   private static final String[] messages_post = new String[] {
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString(""))),
         decodeChars(prepareChars(decodeString("")))
   };

   static {
      // Both holders come from Builders.build with the same last argument and different first two
      // arguments.
      firstHolder = Builders.build(new ComponentHolder(), 129, 0, 2);
      secondHolder = Builders.build(new ComponentHolder(), 104, 1, 2);
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         // A one-character input is XORed with '#'; other lengths are unchanged.
         chars[0] = (char)(chars[0] ^ '#');
      }

      return chars;
   }

   static String decodeString(String text) {
      String key = "";
      char[] decoded = new char[text.length()];

      for(int index = decoded.length - 1; index >= 0; --index) {
         // Each position is XORed with the low six bits of the matching key character, wrapping
         // around the key.
         int mask = key.charAt(index % key.length()) & 63;
         decoded[index] = (char)(text.charAt(index) ^ mask);
      }

      return new String(decoded);
   }

   static final void sendSlotRequest(int slot, int seedRaw) {
      try {
         // The count goes up even when the method returns early.
         ++loadCount;
         if(Context.activeList == null) return;

         // The upper bound is the stored size value multiplied by a constant. Negative slots, and
         // slots at or past the bound, return quietly: with a bound of 10, slot 9 goes on and slot
         // 10 returns.
         if(slot < 0 || slot >= 1646934111 * ((Buffer2)((CacheFactory)Context.activeList).sizeHolder).value) {
            return;
         }

         // Context.activeList must also be a Slot whose entries field is an Object array.
         Object entry = ((Object[])((Slot)Context.activeList).entries)[slot];

         try {
            // These checks use exact classes, so subclasses of Attribute or Slot do not match. A
            // match clears Settings.selected, but the request still goes on.
            if(entry != null && (entry.getClass() == Attribute.class || entry.getClass() == Slot.class || entry.getClass() == Attribute.class && ((Attribute)entry).kind.equals(1))) {
               Settings.selected = null;
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         try {
            // Only entries whose inner Header index is -1 are sent; any other index returns
            // without writing.
            if(((Header)((ByteBuffer2)entry).inner).index != -1) {
               return;
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         // Each request creates a new config, and its handle picks the target that is resolved
         // under Mode.active.
         Object config = Factory.create((byte) -117);

         Object resolved = Resolver2.resolve(Mode.active, ((Config)config).handle, -116);

         // The writer sits two inner levels below the resolved object; a null middle level gives a
         // null writer.
         Object outer = ((ByteBuffer2)resolved).inner;
         Object writer;
         if(outer != null)
            writer = ((ByteBuffer2)outer).inner;
         else
            writer = null;
         ((ByteReader)writer).writeByte(Hasher.hash(seedRaw, (String)((ComponentHolder)entry).component) + 2, 1208207843);

         // Three writes follow in order: a byte equal to the hash of seedRaw and the entry's name
         // plus 2, then the slot as an int, then the name as a string. Before each write the
         // writer is looked up again through the same chain.
         Object nested;
         ((ByteReader)(null == (nested = ((ByteBuffer2)resolved).inner) ? null : ((ByteBuffer2)nested).inner)).writeInt((byte) -124, slot);
         ((ByteReader)(null == (nested = ((ByteBuffer2)resolved).inner) ? null : ((ByteBuffer2)nested).inner)).writeString((byte)-108, (String)((ComponentHolder)entry).component);

         // The flush sends the resolved object with its config, and runs only after all three
         // fields are written.
         Flusher.flush(resolved, config, false);
      } catch (RuntimeException caught) {
         // The message lists slot and seedRaw after the opening fragment and ends with ')'.
         throw ErrorWrap.wrap(caught, messages_post[0] + slot + ',' + seedRaw + ')');
      }
   }

   static final void verifyState(Object target, byte check) {
      try {
         Timer.tick((byte) -115);
         // This is integer division. For any check from -91 to 33 the divisor is 0, so the
         // division throws ArithmeticException, which the catch wraps. For check = -128, 99/63 is
         // 1, 21/1 succeeds and errorCount goes up.
         int quotient = 21 / ((-29 - check) / 63);
         // Reached only when the division succeeds.
         ++errorCount;
      } catch (RuntimeException caught) {
         StringBuilder message;
         String presence;
         try {
            message = new StringBuilder().append(messages_post[4]);
            if(target != null) {
               presence = messages_post[1];
            } else {
               presence = messages_post[3];
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         throw ErrorWrap.wrap(caught, message.append(presence).append(',').append(check).append(')').toString());
      }
   }

   // XOR each character with a five-value repeating key
   private static String decodeChars(char[] obfuscated) {
      char[] encoded = obfuscated;

      for(int i = 0; i < encoded.length; ++i) {
         char current = encoded[i];
         byte key;
         // The keys 6, 98, 43, 106 and 35 cycle with the index modulo 5.
         switch(i % 5) {
         case 0:
            key = 6;
            break;
         case 1:
            key = 98;
            break;
         case 2:
            key = 43;
            break;
         case 3:
            key = 106;
            break;
         default:
            key = 35;
         }

         encoded[i] = (char)(current ^ key);
      }

      return (new String(encoded)).intern();
   }

   static final void throwDetailed(Object first, int firstValue, byte check, Object second, int secondValue, Target target, boolean flag, int lastValue) {
      try {
         // Any check above -109 returns quietly; -109 and below count a failure and throw.
         if(check > -109) {
            return;
         }

         ++failCount;
         // Thrown only to reach the catch below, which wraps it with the full list of arguments.
         throw new IllegalStateException();
      } catch (RuntimeException caught) {
         StringBuilder message;
         String presence;
         try {
            message = new StringBuilder().append(messages_post[2]);
            if(first != null) {
               presence = messages_post[1];
            } else {
               presence = messages_post[3];
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         // Numbers appear as they are, and objects only as presence markers. With first null,
         // firstValue 7 and check -110, this adds the absent marker and then ",7,-110,".
         StringBuilder partial = message.append(presence).append(',').append(firstValue).append(',').append(check).append(',');

         String secondPresence;
         try {
            if(second != null) {
               secondPresence = messages_post[1];
            } else {
               secondPresence = messages_post[3];
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         partial = partial.append(secondPresence).append(',').append(secondValue).append(',');

         String targetPresence;
         try {
            if(target != null) {
               targetPresence = messages_post[1];
            } else {
               targetPresence = messages_post[3];
            }
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }

         // flag appears as true or false, and lastValue comes last before ')'.
         throw ErrorWrap.wrap(caught, partial.append(targetPresence).append(',').append(flag).append(',').append(lastValue).append(')').toString());
      }
   }
}

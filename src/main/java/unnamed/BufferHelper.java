/*
 * Holds shared static buffers, caches and counters together with routines that act on objects
 * passed in. readPacket reads three consecutive ints from a state object's int array and forwards
 * them to Notifier.send. randomizeState fills a slot's target with random values, and
 * configureSession writes two strings and two values into an outgoing packet and flushes it. A
 * RuntimeException in any of these three is rethrown through ErrorWrap.wrap, with a message built
 * from ERROR_PARTS, whether the object argument was null, and the other arguments.
 */
package unnamed;

final class BufferHelper {

   static int stateChanges = 0;
   static int flagChanges = 0;
   static int readCount = 0;
   static Object glyphBuffer;
   static Object colorBuffer;
   static Object textureBuffer;
   static Object vertexBuffer;
   static int cursor;
   static Object fontCache;
   static int mode;
   static Object iconCache;
   
   /**
    * Each entry passes through xorString, then toCharsXor, then xorToString. The error paths below
    * read entries 0 to 4 by fixed index, so the array must keep five entries in this order.
    */
   private static final String[] ERROR_PARTS = new String[]{xorToString(toCharsXor(xorString(""))), xorToString(toCharsXor(xorString(""))), xorToString(toCharsXor(xorString(""))), xorToString(toCharsXor(xorString(""))), xorToString(toCharsXor(xorString("")))};


   static {
      // Built once when the class is first initialized, before any static routine below can run.
      glyphBuffer = HandlerFactory.create(-110, 923, new ByteBuffer2());
      colorBuffer = HandlerFactory.create(-124, 183, new ByteBuffer2());
      textureBuffer = Builders.build(new ComponentHolder(), 49, 7, 2);
      vertexBuffer = HandlerFactory.create(-118, 455, new ByteBuffer2());
      fontCache = NodeList.create(new Chain());
      iconCache = ComponentConfigurer.configure(new ComponentHolder(), (byte)29, true, false);
   }

   /**
    * Moves the state's counter back by a fixed step, then reads the ints at i, i+1 and i+2 of its
    * int array, where i is the updated counter times 2146386065. It sends the third value, with
    * the first two packed into one int.
    */
   static final void readPacket(Object state, int guard) {
      try {
         ((CounterHolder)((Descriptor)state).counters).counter -= 169181523;
         BufferHelper.readCount++;
         int high = ((int[])((NodeData)state).intValues)[2146386065 * ((CounterHolder)((Descriptor)state).counters).counter];

         try {
            // This is independent of the reads: a guard above -65, such as 0, sets mode to 31,
            // while -65 or less leaves mode unchanged.
            if(guard > -65) {
               BufferHelper.mode = 31;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         int low = ((int[])((NodeData)state).intValues)[1 + ((CounterHolder)((Descriptor)state).counters).counter * 2146386065];
         // Java uses only the low five bits of an int shift count, and 262508560 & 31 is 16, so
         // this is low | high << 16; high 1 and low 2 give 65538. Any bits of low above bit 15
         // merge with high.
         Notifier.send(((int[])((NodeData)state).intValues)[2 + ((CounterHolder)((Descriptor)state).counters).counter * 2146386065], "", true, 7, low | high << 262508560);
      } catch (RuntimeException e) {
         StringBuilder builder;
         String part;
         messagePart: {
            try {
               builder = (new StringBuilder()).append(ERROR_PARTS[4]);
               if(state != null) {
                  part = ERROR_PARTS[2];
                  break messagePart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            part = ERROR_PARTS[1];
         }

         throw ErrorWrap.wrap(e, builder.append(part).append(',').append(guard).append(')').toString());
      }
   }

   /**
    * Builds a same-length copy of text, walking from the last char to the first. Each char is
    * XORed with the low six bits of the key char at that index modulo the key length.
    */
   static String xorString(String text) {
      String key = "";
      char[] chars;

      for(int index = (chars = new char[text.length()]).length - 1; index >= 0; --index) {
         int mask = key.charAt(index % key.length()) & 63;
         chars[index] = (char)(text.charAt(index) ^ mask);
      }

      return new String(chars);
   }

   /**
    * Writes random values into the slot's target, which is viewed through several types. With full
    * false, only the first field is set before the method returns.
    */
   static final void randomizeState(Object slot, boolean full) {
      // Math.random() is in [0, 1), so the first factor is 32 to 35: a draw of 0.6 gives (int)2.4
      // = 2, and 34 times the multiplier is stored, wrapped to int.
      try {
         ((Position)((Slot)slot).target).x = 1893516609 * (32 + (int)(Math.random() * 4.0D));
         if(!full) {
            return;
         }

         ((StateTracker)((Slot)slot).target).state = 1108871760 + ((int)(3.0D * Math.random())) * 1143046309;
         // The state field above gets 0, 1 or 2 steps of 1143046309 past its base. This counter
         // rises only on full calls, since the early return skips it.
         BufferHelper.flagChanges++;
         ((BlockSize)((Slot)slot).target).size = 674713197 + ((int)(Math.random() * 2.0D)) * 224904399;
         // When ModeResolver reports 1 for the session mode, the index factor ranges from 0 to 9;
         // otherwise it ranges from 0 to 19.
         if(ModeResolver.resolve(125, ((SessionState)Session.current).mode) != 1) {
            ((BwtIndex)((Slot)slot).target).index = 148214477 * ((int)(Math.random() * 20.0D));
         } else {
            ((BwtIndex)((Slot)slot).target).index = 148214477 * ((int)(Math.random() * 10.0D));
         }

      } catch (RuntimeException e) {
         // Uses the same message scheme as readPacket, but starts from ERROR_PARTS[0] and ends
         // with the full flag.
         StringBuilder builder;
         String part;
         messagePart: {
            try {
               builder = (new StringBuilder()).append(ERROR_PARTS[0]);
               if(slot != null) {
                  part = ERROR_PARTS[2];
                  break messagePart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            part = ERROR_PARTS[1];
         }

         throw ErrorWrap.wrap(e, builder.append(part).append(',').append(full).append(')').toString());
      }
   }

   /**
    * Counts every call, then does nothing unless guard is 1143046309 and the stage check below
    * passes. Otherwise it writes a marker byte, both strings, code and flag into a packet, encodes
    * and sizes that range, and flushes it.
    */
   static final void configureSession(String first, String second, int code, int guard, boolean flag) {
      try {
         BufferHelper.stateChanges++;
         if(guard != 1143046309) {
            return;
         }

         // ~v != -20 holds for every v except 19, so the method goes on only when -1236525071
         // times ClientState.stage equals 19 in int arithmetic.
         if(~(-1236525071 * ClientState.stage) != -20) {
            return;
         }

         // Each writer access below re-reads packet.inner.inner. A null first link yields a null
         // writer, whose call throws NullPointerException; the catch below wraps it.
         Object packet = Resolver2.resolve(BitMath.value, ((Config)BitCount.instance).setting, -114);
         // the writer is reached through two nested links of the packet
         Object link;
         ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).writeByte((byte)-90, 0);
         // start is the decoded writer position just after the leading byte, so the encoded range
         // and the size cover only what is written next.
         int start = 1208207843 * ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).position;
         ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).writeString((byte)-103, first);
         ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).writeString((byte)-117, second);
         ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).writeValue(code, 1208207843);
         ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).writeValue(flag ? 1 : 0, 1208207843);
         ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).position -= 1907336563;
         ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).encodeRange(Factory.key, start, -114, 1208207843 * ((ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner)).position);
         // Before encodeRange, the writer's stored position was stepped back by 1907336563. Both
         // encodeRange and the size below read the position after that step.
         ByteReader target = (ByteReader)((link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner);
         Object end = (link = ((ByteBuffer2)packet).inner) == null ? null : ((ByteBuffer2)link).inner;
         // The size is end minus start: start 10 and a decoded end of 30 give 20. Since guard must
         // be 1143046309 here, the second argument is fixed.
         target.writeSize(((ByteReader)end).position * 1208207843 - start, guard ^ 0xc224946);
         Flusher.flush(packet, BitCount.instance, false);
         // ~code > -14 means code < 13. Code 12 gives ~12 = -13, which passes, while code 13 gives
         // -14, which does not.
         if(~code > -14) {
            WorkQueue.initialized = true;
            PoolFactory.refresh(false);
         }

         // Reached only on the path that built and flushed a packet.
         RequestState.timer = -1852054301;
      } catch (RuntimeException e) {
         // The message starts with ERROR_PARTS[3], then a null marker for first and one for
         // second, each chosen as in readPacket, then code, guard and flag.
         StringBuilder builder;
         String firstPart;
         firstMessagePart: {
            try {
               builder = (new StringBuilder()).append(ERROR_PARTS[3]);
               if(first != null) {
                  firstPart = ERROR_PARTS[2];
                  break firstMessagePart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            firstPart = ERROR_PARTS[1];
         }

         StringBuilder nextBuilder;
         String secondPart;
         secondMessagePart: {
            try {
               nextBuilder = builder.append(firstPart).append(',');
               if(second != null) {
                  secondPart = ERROR_PARTS[2];
                  break secondMessagePart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            secondPart = ERROR_PARTS[1];
         }

         throw ErrorWrap.wrap(e, nextBuilder.append(secondPart).append(',').append(code).append(',').append(guard).append(',').append(flag).append(')').toString());
      }
   }

   /**
    * Only a one-char array is changed, by XOR with 75; any other length is returned as it is.
    * toCharArray gives a new array, so text itself is never altered.
    */
   private static char[] toCharsXor(String text) {
      byte key = 75;
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ key);
      }

      return chars;
   }

   // XORs the characters with a repeating five-value key
   private static String xorToString(char[] chars) {
      // The input array is changed in place and then copied into an interned String, so equal
      // results share one instance.
      char[] buffer = chars;
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char[] target;
         int position = index;
         char current = (target = buffer)[index];
         byte key;
         // Index 7 gives 7 % 5 = 2, so key 50 is used.
         switch(index % 5) {
         case 0:
            key = 69;
            break;
         case 1:
            key = 41;
            break;
         case 2:
            key = 50;
            break;
         case 3:
            key = 16;
            break;
         default:
            key = 75;
         }

         target[position] = (char)(current ^ key);
      }

      return (new String(buffer)).intern();
   }
}

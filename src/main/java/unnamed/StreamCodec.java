/*
 * Decodes records and opcode streams held in an int stack on a shared state object, and builds
 * index tables for ByteFormat. processStream reads opcodes from a ByteReader and hands each to
 * Dispatcher until a zero opcode. readRecord pops three ints to form a record and files it in
 * ItemTable, and processEntry writes a registry count onto the stack. Each static method counts
 * its calls and wraps RuntimeExceptions with a message from messages, built by the same three XOR
 * steps as EntityBase but with its own keys.
 */
package unnamed;

class StreamCodec extends DepthBuffer2 {

   Object target;
   
   /**
    * Entries 0 and 2 mark a non-null or null argument, while 1, 3, 4 and 5 start the messages of
    * processStream, buildIndexTable, readRecord and processEntry.
    */
   private static final String[] messages = {xorChars(stringToChars(xorString(""))), xorChars(stringToChars(xorString(""))),
         xorChars(stringToChars(xorString(""))), xorChars(stringToChars(xorString(""))),
         xorChars(stringToChars(xorString(""))), xorChars(stringToChars(xorString("")))};
   
   static int processEntryCalls;
   static int buildIndexTableCalls;
   static int processStreamCalls;
   static int readRecordCalls;
   
   

   /**
    * Does nothing unless check is exactly 21692.
    */
   final static void processEntry(Object state, int check) {
      try {
         processEntryCalls++;
         if (check != 21692) {
            return;
         } else {
            // position is moved one way before the index is read and moved back before the write,
            // so the write lands in the slot just below the restored position; the value written
            // is the count held by the head of Registry.entries[index].
            int index = ((int[]) ((NodeData) state).intValues)[2146386065 * (((CounterHolder) ((Descriptor) state).counters).position -= 56393841)]; 
            ((int[]) ((NodeData) state).intValues)[2146386065 * (((CounterHolder) ((Descriptor) state).counters).position += 56393841) - 1] = ((SizeCounter) ((Animation) Registry.entries[index]).head).count * 126433539; 
            return;
         }
      } catch (RuntimeException e) {
         throw ErrorWrap.wrap(e, messages[5] + (state != null ? messages[0] : messages[2]) + ',' + check + ')');
      }
   }

   /**
    * Only a one-char string is changed, its char XORed with 0x10.
    */
   private static char[] stringToChars(String text) {

	   char[] chars = text.toCharArray();

	   if (chars.length == 1) {
		   chars[0] ^= 0x10;
	   }

	   return chars;

   }
   
   /**
    * Cycles five keys by position modulo 5, e.g. positions 0 and 5 both use 'E'.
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
               key = 'E';
               break;
            case 1:
               key = '8';
               break;
            case 2:
               key = 'G';
               break;
            case 3:
               key = 'k';
               break;
            default:
               key = 16;
         }

         target[index] = (char)(current ^ key);
      }

      String result = (new String(buffer)).intern();
      return result;
   }

   final static void processStream(boolean reset, Object state, ByteReader reader) {
      try {
         ++processStreamCalls;
         // A state whose class is exactly Attribute ends the call at once; subclasses still go on.
         if (state != null && state.getClass() == Attribute.class) {
            return;
         } else {
            // When reset is set, a record is read before the first opcode.
            if (reset) {
               readRecord((byte) 4, (Object)null);
            }

            int op;
            do {
               // The reader is shared with Dispatcher, which reads any operands, so each opcode's
               // data must follow it in stream order; opcode 0 ends the loop.
               op = reader.readOp(17398);
				   if (0 == op) {
					   return;
				   }

				   Dispatcher.dispatch(state, op, reader, (byte) 33);
            } while(true);
         }
      } catch (RuntimeException e) {
         throw ErrorWrap.wrap(e, messages[1] + reset + ',' + (state != null ? messages[0] : messages[2]) + ',' + (reader != null ? messages[0] : messages[2]) + ')');
      }
   }

   final static void buildIndexTable(Object source, int slot, byte check) {
      try {
         ++buildIndexTableCalls;
         // A shift count uses only its low five bits, and -84485151 leaves 1, so the table gets
         // two rows of four ints per key entry; e.g. 3 keys give 6 rows.
         int[][] table = new int[((int[]) ((Chain)source).key).length << -84485151][4]; 

		 try {
		  // Index i fills rows 2i and 2i+1 from eight parallel arrays on the same object; every
		  // array needs at least key.length entries or the copy throws.
		  for(int i = 0; i < ((int[])((Chain)source).key).length; ++i) {
             table[2 * i][0] = ((int[])((Chain)source).key)[i];
             table[2 * i][1] = ((int[])((Attribute)source).extra)[i];
             table[2 * i][2] = ((int[])((Animation)source).head)[i];
             table[2 * i][3] = ((int[])((ComponentHolder)source).slots)[i];
             table[1 + 2 * i][0] = ((int[])((Slot)source).values)[i];
             table[1 + 2 * i][1] = ((int[])((Descriptor)source).counter)[i];
             table[2 * i + 1][2] = ((int[])((CacheFactory)source).codes)[i];
             // Both rows of a pair end with the same slots value.
             table[1 + 2 * i][3] = ((int[])((ComponentHolder)source).slots)[i];
          }
		}
		 catch(RuntimeException e1){
			throw(e1);
		 }
		
          // Replaces whatever table was stored at slot.
          ByteFormat.paletteBuffers[slot] = table;
          if (source != null && source.getClass() == ComponentHolder.class && ((ComponentHolder)source).slots.equals(2) && ((ComponentHolder)source).slots.equals(2)) {
             try{
             buildIndexTable((Object)null, 18, (byte)108);
			 }
			 catch(RuntimeException e){
				 throw(e);
			 }
          }

          if (check >= 28)
          return;

       } catch (RuntimeException e) {
          throw ErrorWrap.wrap(e, messages[3] + (source != null ? messages[0] : messages[2]) + ',' + slot + ',' + check + ')');
       }
	 }

   final static void readRecord(byte check, Object state) {
      try {
         ++readRecordCalls;
         ((CounterHolder) ((Descriptor) state).counters).position -= 169181523;
         // The three reads use the index derived from the moved position, then that index +1 and
         // +2.
         int high = ((int[])((NodeData) state).intValues)[((CounterHolder) ((Descriptor) state).counters).position * 2146386065];
         // The shift -871269584 uses its low five bits, 16, so the first two ints join as high<<16
         // | low, e.g. high 2 and low 5 give 131077; the third int goes to Validator.check beside
         // it.
         Object record = Validator.check(high << -871269584 | ((int[])((NodeData) state).intValues)[1 + 2146386065 * ((CounterHolder) ((Descriptor) state).counters).position], (byte)103, ((int[])((NodeData) state).intValues)[2 + ((CounterHolder) ((Descriptor) state).counters).position * 2146386065]);
         if (check > -93) {
            buildIndexTable((Object)null, -11, (byte)31);
         }

         // Decompressor.setup runs before the record's entry is looked up.
         Decompressor.setup(-932781995);
         Object entry = client.lookup(record);
         // The record is filed under the entry's scaled slot value together with the model fetched
         // for that entry.
         ItemTable.put(-1635972855 * ((CounterHolder)((ComponentHolder)entry).slots).value, record, 1, ModelCache.fetch(entry, -29065));
      } catch (RuntimeException e) {
         throw ErrorWrap.wrap(e, messages[4] + check + ',' + (state != null ? messages[0] : messages[2]) + ')');
      }
   }

   /**
    * From the last char back, each char is XORed with the key char at that position modulo the key
    * length, masked to 63.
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
}

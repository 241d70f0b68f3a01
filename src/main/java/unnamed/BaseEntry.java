/*
 * Holds an entry whose fields are all read from one source object when it is built: a kind, a
 * label, an optional suffix, a scaled sequence number and a payload. getSequence answers only when
 * the kind is one fixed SeedTable value. toString joins the kind, the label and any non-empty
 * suffix, using a separator built once when the class loads. Subclasses supply computeLevel and
 * accepts.
 */
package unnamed;

abstract class BaseEntry extends Setting {

   private Object  kind;
   private String label;
   private int sequence;
   private Object payload;
   private String suffix;
   /**
    * Built once at class load by passing the text through prepareChars and then decodeChars.
    */
   private static final String seperator = decodeChars(prepareChars(""));

   final int getSequence() {
      try {
         // This compares references. Any kind other than SeedTable.seedSlot39 makes the call throw
         // StateException, which carries the kind's lower-case name.
         if(this.kind != SeedTable.seedSlot39) {
            throw new StateException(this, this.kind.toString().toLowerCase());
         }
      } catch (StateException rethrown) {
         throw rethrown;
      }

      // The stored value is multiplied by a constant on the way out, with int overflow wrapping.
      // The constructor applies its own constant on the way in.
      return this.sequence * 1815026481;
   }

   abstract int computeLevel(int value);

   abstract boolean accepts(int value);

   final Object getKind() {
      return this.kind;
   }

   // XOR each character with a five-value repeating key
   private static String decodeChars(char[] obfuscated) {
      char[] encoded = obfuscated;

      // The key cycles with the index modulo 5: index 0 and index 5 both use 33, and index 7 uses
      // 4. Interning makes equal results share one String instance.
      for(int i = 0; i < encoded.length; ++i) {
         char current = encoded[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 33;
            break;
         case 1:
            key = 63;
            break;
         case 2:
            key = 4;
            break;
         case 3:
            key = 66;
            break;
         default:
            key = 46;
         }

         encoded[i] = (char)(current ^ key);
      }

      return (new String(encoded)).intern();
   }

   final String getLabel() {
      return this.label;
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character array is changed, by XOR with '.'. Empty and longer arrays pass
      // through unchanged.
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ '.');
      }

      return chars;
   }

   /**
    * The one source is cast to six different types, so it must be an instance of each of them, or
    * a ClassCastException follows.
    */
   BaseEntry(Object source) {
      this.kind = ((Attribute)source).value;
      this.label = (String)((Descriptor)source).primary;
      this.suffix = (String)((Chain)source).secondary;
      this.sequence = ((Buffer2)((ByteBuffer2)source).extra).baseRate * 416875765;
      this.payload = ((ComponentHolder)source).subtype;
   }

   @Override
   public final String toString() {
      String result = this.kind.toString() + " " + this.label;

      try {
         // A null suffix and an empty suffix both leave just the kind and the label.
         if(this.suffix != null) {
            if(!"".equals(this.suffix)) {
               result = result + seperator + this.suffix;
            }

            return result;
         }
      } catch (StateException rethrown) {
         throw rethrown;
      }

      return result;
   }

   final Object getPayload() {
      return this.payload;
   }
}

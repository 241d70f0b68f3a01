/*
 * Binds key and focus listeners to an AWT component and prepares a holder object's input state: it
 * creates a listener object, fresh node lists and a 112-entry flag array, and writes fixed entries
 * into the shared KeyMap table. attachListeners and processEvent each wrap any RuntimeException
 * with a message built from a label, the int code and null markers for the object arguments. The
 * static counters record how often each entry point ran, and the class initializer builds engine
 * and an empty 200-slot pendingNames array once.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

final class InputBinder {
   /**
    * Incremented once per attachListeners call that reaches the increment.
    */
   static int attachCount;
   static Object[] slots;
   /**
    * Counts every processEvent entry, including re-entrant calls.
    */
   static int callCount;
   static Object engine;
   static int cursor;
   static String[] pendingNames;
   static int pendingIndex;
   /**
    * Built at class load; index 3 and index 1 prefix the processEvent and attachListeners error
    * messages, index 2 marks a non-null argument and index 0 a null one.
    */
   private static final String[] labels = new String[]{decodeChars(stringToChars(xorDecode(""))), decodeChars(stringToChars(xorDecode(""))), decodeChars(stringToChars(xorDecode(""))), decodeChars(stringToChars(xorDecode("")))};

   static {
      engine = Builders.build(new ComponentHolder(), 28, 1, 2);
      pendingNames = new String[200];
      pendingIndex = 0;
   }

   static void bindKeyListener(Component component, KeyListener listener) {
      component.addKeyListener(listener);
   }

   // XORs each character with the low six bits of the matching key character
   static String xorDecode(String text) {
      String key = "";
      char[] result = new char[text.length()];
      int i = result.length - 1;
      char[] target = result;

      while(i >= 0) {
         // The key repeats by index modulo its length; characters are handled last to first, but
         // each index is independent, so order does not matter.
         int mask = key.charAt(i % key.length()) & 63;
         target[i] = (char)(text.charAt(i) ^ mask);
         --i;
      }

      return new String(target);
   }

   static void bindFocusListener(Component component, FocusListener listener) {
      component.addFocusListener(listener);
   }

   static final void processEvent(int code, Object state) {
      try {
         ++callCount;
         // state is cast both to NodeData and to Descriptor, so it must be an instance of both;
         // the counter's position is changed in place before the product is used as the array
         // index.
         int value = ((int[])((NodeData)state).intValues)[(((CounterHolder)((Descriptor)state).counters).position -= 56393841) * 2146386065];
         // Any code other than 47 first re-enters with code -75 and a null state.
         if(code != 47) {
            processEvent(-75, (Object)null);
         }

         // For code 47 the pool gets -127 (47 - 174) and the read value, and the dispatcher gets
         // 29128 (47 + 29081).
         Dispatcher.dispatch(ObjectPool.acquire(code - 174, value), code + 29081, state);
      } catch (RuntimeException e) {
         // Message is prefix, code, comma, a null-or-not marker for state, then a closing
         // parenthesis.
         throw ErrorWrap.wrap(e, new StringBuilder().append(labels[3]).append(code).append(',').append(state != null?labels[2]:labels[0]).append(')').toString());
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
         // Key is picked by position modulo 5, so index 7 uses the case-2 value.
         switch(i % 5) {
         case 0:
            key = new Integer(109);
            break;
         case 1:
            key = new Integer(57);
            break;
         case 2:
            key = new Integer(57);
            break;
         case 3:
            key = new Integer(84);
            break;
         default:
            key = new Integer(107);
         }

         chars[position] = (char)(current ^ ((Integer)key).intValue());
      }

      // The input array is overwritten in place; interning makes equal results share one String
      // instance.
      return (new String(work)).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      // Only single-character input gets this extra XOR; longer input passes through unchanged.
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 107);
      }

      return chars;
   }

   static final Object attachListeners(int code, Component component, Object holder) {
      try {
         // holder is cast to several unrelated types below and must be an instance of each; a
         // failed cast surfaces as a wrapped RuntimeException.
         ComponentHolder componentHolder = (ComponentHolder)holder;
         if(holder != null) {
            // The listener stored in permutation is later bound as both key and focus listener.
            componentHolder.permutation = new ComponentInputListener(holder);
         } else {
            componentHolder.permutation = new InputListener(holder);
         }

         ++attachCount;
         ((ByteBuffer2)holder).nodeList = NodeList.createList(new Chain());
         ((Attribute)holder).list = NodeList.createList(new Chain());
         ((KeyStateHolder)holder).flags = new boolean[112];
         // Fixed one-to-one entries in the shared table, e.g. index 46 becomes 72; repeat calls
         // rewrite the same values.
         KeyMap.table[46] = 72;
         KeyMap.table[44] = 71;
         KeyMap.table[45] = 26;
         if(null != holder && holder.getClass() == Host.class && ((ComponentHolder)holder).permutation.equals(false)) {
            ComponentHolder.initialize((Object)null, -1, -51, (Object)null);
         }

         KeyMap.table[222] = 58;
         KeyMap.table[92] = 74;
         KeyMap.table[91] = 42;
         KeyMap.table[47] = 73;
         KeyMap.table[192] = 28;
         KeyMap.table[93] = 43;
         KeyMap.table[59] = 57;
         KeyMap.table[520] = 59;
         KeyMap.table[61] = 27;
         // Codes below 49 also run processEvent with -88 and a null state before registration.
         if(code < 49) {
            processEvent(-88, (Object)null);
         }

         // Registration happens before the component is stored and before either listener is
         // attached.
         KeyRegistry.register(holder, (byte)102);
         ((Chain)holder).component = component;
         // The same permutation object serves as KeyListener and as FocusListener, so it must
         // implement both.
         bindKeyListener((Component)((Chain)holder).component, (KeyListener)((ComponentHolder)holder).permutation);
         bindFocusListener((Component)((Chain)holder).component, (FocusListener)((ComponentHolder)holder).permutation);
         // Returns the same holder it was given, now wired up.
         return holder;
      } catch (RuntimeException e) {
         // Message lists the code and a null-or-not marker for both component and holder.
         throw ErrorWrap.wrap(e, new StringBuilder().append(labels[1]).append(code).append(',').append(component != null?labels[2]:labels[0]).append(',').append(holder != null?labels[2]:labels[0]).append(')').toString());
      }
   }
}

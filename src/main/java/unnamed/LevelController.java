/*
 * Computes a level offset from a descriptor, with an optional override from an overlay list, and
 * builds four static state objects and three error-message strings at class load.
 * computeLevelOffset starts from the holder's baseOffset and, when the overlay has entries, swaps
 * in a value derived from the node NodeList.prevNode gives for its head. It falls back to
 * baseOffset on any negative result and finally subtracts 256 divided by the scaled
 * BlockSize2.size. Each message string goes through decryptString, toChars and decodeChars in that
 * order.
 */
package unnamed;

class LevelController extends BaseLevel
{
    Object attachedObject;
    static int callCount;
    static Object primaryState;
    static Object secondaryState;
    static Object tertiaryState;
    static Object quaternaryState;
    private static final String[] strings =
        {
                decodeChars(toChars(decryptString(""))),
                decodeChars(toChars(decryptString(""))),
                decodeChars(toChars(decryptString(""))) };
    
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        
        if (chars.length == 1)
        {
            chars[0] ^= 'W';
        }
        
        return chars;
    }
    
    static
    {
        primaryState = HandlerFactory.create(-97, 141, new ByteBuffer2());
        secondaryState = Registry.create(448, new ByteBuffer2(), 8708, true);
        tertiaryState = NodeFactory2.create(new ComponentHolder(), 3, true, 28);
        quaternaryState = Builders.create(new ComponentHolder(), 56, -2, 2);
    }
    
    /**
     * Walks from the last char to the first, XORing each with the low six bits of the key char at
     * i modulo the key length; the output has the input's length.
     */
    static String decryptString(String encData)
    {
        final String key = "";
        
        int length = encData.length();
        char[] ret = new char[length];
        
        int len2 = key.length();
        for (int i = length - 1; i >= 0; --i)
        {
            int keyCh = key.charAt(i % len2) & 0x3f;
            int encCh = encData.charAt(i);
            encCh = encCh ^ keyCh;
            ret[i] = (char)encCh;
        }
        
        return new String(ret);
    }
    
    /**
     * XORs each char in place with one of five fixed values chosen by index mod 5, then interns
     * the result.
     */
    private static String decodeChars(char[] encchars)
    {
        int dc = (encchars).length;
        char[] decchars = (encchars);
        
        for (int i = 0; i < dc; i++)
        {
            char c = decchars[i];
            
            switch (i % 5)
            {
            case 0:
                c ^= 25;
                break;
            case 1:
                c ^= 5;
                break;
            case 2:
                c ^= 86;
                break;
            case 3:
                c ^= 2;
                break;
            default:
                c ^= 87;
                break;
            }
            
            decchars[i] = c;
        }
        
        return new String(decchars).intern();
    }
    
    /**
     * desc is cast to Descriptor, ConfigState and LevelData holders, so an object of another type
     * throws ClassCastException, which the outer catch wraps.
     */
    static final double computeLevelOffset(Object desc, boolean valid)
    {
        try
        {
            callCount++;
            double level = ((LevelData)((Descriptor)desc).holder).baseOffset;
            try
            {
                if (!valid)
                {
                    computeLevelOffset(null, true);
                }
            }
            catch (RuntimeException ex)
            {
                throw ex;
            }
            
            if (((ConfigState)desc).overlay != null)
            {
                Object overlay = ((ConfigState)desc).overlay;
                // The count check and the head read happen while holding the overlay's monitor, so
                // they are not interleaved with other code that synchronises on it.
                synchronized (overlay)
                {
                    // When the count times the constant is below 1, the overlay counts as empty
                    // and yields -1, which the check after the block turns back into baseOffset.
                    if (-32050301 * ((RunCounter)((Attribute)overlay)
                            .counter).count < 1)
                    {
                        level = -1.0;
                    }
                    else
                    {
                        TrackedObject packedObj = (TrackedObject)NodeList
                                .prevNode(((Chain)overlay).head);
                        
                        Object nullCheck = null;
                        if (packedObj != null)
                        {
                            nullCheck = packedObj.target;
                        }
                        
                        Object finalNullCheck = nullCheck;
                        
                        if (null != finalNullCheck)
                        {
                            // Subtracts the first tile row's length divided by the scaled
                            // BlockSize2.size from the target's base offset; a row of 128 with a
                            // divisor of 64 gives baseOffset - 2.
                            level = ((LevelData)((Chain)finalNullCheck).head).baseOffset
                                    - (float)((short[][])((ComponentHolder)finalNullCheck).tiles)[0].length
                                            / (1616118309 * BlockSize2.size);
                        }
                        else
                        {
                            level = -1.0;
                        }
                    }
                }
                if (level < 0.0)
                {
                    level = ((LevelData)((Descriptor)desc).holder).baseOffset;
                }
            }
            
            // Example: a divisor of 64 subtracts 256 / 64 = 4, so a level of 10 returns 6.0.
            return (-(256.0F / (1616118309 * BlockSize2.size))
                    + level);
        }
        catch (RuntimeException ex)
        {
            // The wrapped message shows whether desc was null and appends valid and a closing
            // parenthesis.
            throw ErrorWrap.wrap(ex,
                    strings[1] + (desc != null ? strings[2]
                            : strings[0]) + ','
                            + valid + ')');
        }
    }
    
}

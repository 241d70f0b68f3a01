/*
 * Keeps a static diagnostic label, static counters, a cached object and a helper that recycles a
 * registry object. The label is made at class load by passing a string through toChars and then
 * decodeString. resetObject obtains an object from Registries and hands it to Recycler.release,
 * and it clears cachedObject when overwrite is false. Any runtime failure is wrapped with the
 * label followed by the arguments.
 */
package unnamed;

final class LabelHolder
{
    
    static Object cachedObject;
    static int counter;
    
    private final static String label = decodeString(toChars(""));
    
    static int callCount;
    
    static
    {
        cachedObject = HandlerFactory.create(-103, 439, new ByteBuffer2());
    }
    
    /**
     * Rewrites the array in place, XORing each char with one of five fixed values picked by its
     * index mod 5; index 7, for example, uses 22. The interned string is returned.
     */
    private static String decodeString(char[] str)
    {
        int length = (str).length;
        char[] result = (str);
        
        for (int i = 0; i < length; i++)
        {
            char c = result[i];
            
            switch (i % 5)
            {
            case 0:
                c ^= 35;
                break;
            case 1:
                c ^= 12;
                break;
            case 2:
                c ^= 22;
                break;
            case 3:
                c ^= 82;
                break;
            default:
                c ^= 32;
                break;
            }
            
            result[i] = c;
        }
        
        return new String(result).intern();
        
    }
    
    private static char[] toChars(String str)
    {
        char[] result = str.toCharArray();
                
        // Only a single-character array is changed, by flipping the bit for 32.
        if (result.length == 1)
        {
            result[0] ^= 32;
        }
        return result;
    }
    
    static final void resetObject(int arg, boolean overwrite)
    {
        try
        {
            callCount++;
            int mark = -16711;
            int mark2 = 2;
            Object obj =
                    Registries.obtain(mark, arg, mark2);
            try
            {
                Recycler.release(-1, obj);
                if (!overwrite)
                {
                    LabelHolder.cachedObject =
                            null;
                }
                return;
            }
            catch (RuntimeException ex)
            {
                throw ex;
            }
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrap.wrap(ex,
                    label + arg + ',' + overwrite + ')');
        }
    }
}

/*
 * Builds a renderer for a canvas after two checks: Window must report support and Validator must
 * accept a fixed label and code. Only then does TextureFormats.create do the work, with mode
 * boxed.
 */
package unnamed;

import java.awt.Canvas;

final class RendererFactory {

    /**
     * Computed once at class load and passed to Validator on each call.
     */
    final private static String label = xorDecodeChars(toXorChars(""));

    // XORs each char with a five-value repeating key.
    private static String xorDecodeChars(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;

        for (int index = 0; length > index; length = length) {
            char ch = buffer[index];
            byte key;
            switch (index % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 14;
                break;
            default:
                key = 27;
            }

            buffer[index] = (char)(ch ^ key);
            ++index;
        }

        return (new String(buffer)).intern();
    }

    /**
     * Alters only a one-char input, XORing it with 27 before xorDecodeChars.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 27;
        }

        return chars;
    }

    /**
     * RuntimeExceptions pass through unchanged; any other Throwable, Errors included, becomes a
     * new RuntimeException with an empty message and no cause.
     */
    static final Camera createRenderer(Canvas canvas, SampleSource source, Object context, int mode) {
        try {
            if (!Window.isSupported()) {
                throw new RuntimeException("");
            } else if (!Validator.validate(false, label, Codes.code(-1))) {
                throw new RuntimeException("");
            } else {
                return TextureFormats.create(canvas, source, context, Integer.valueOf(mode));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException("");
        }
    }
}

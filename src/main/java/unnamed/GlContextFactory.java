/*
 * Creates an OpenGL-backed Camera for an AWT canvas. It first checks renderer support and a
 * validation step, then prepares the canvas. It then initializes a jaggl OpenGL object with fixed
 * parameters and the requested antialias level, and wraps the result in a set-up GlContext. Any
 * non-runtime Throwable raised along the way is turned into a RuntimeException.
 */
package unnamed;

import jaggl.OpenGL;

import java.awt.Canvas;

final class GlContextFactory
{
    static final Camera getContext(Canvas canvas, SampleSource sampleSource, Object extension, int antialias)
    {
        try {
            // Check for ability to create context
            if (!RenderContext.isSupported())
                throw new RuntimeException("");

            if (!Validator.validate(false, stringKey, Codes.code(-1)))
                throw new RuntimeException("");

            StreamWriter.prepareCanvas(canvas, (byte) -106);

            // Create an OpenGL object and initialize it
            OpenGL openGL = new OpenGL();
            long handle;
            // A zero handle means initialization failed; this check stops a GlContext from being
            // built around an unusable handle.
            if ((handle = openGL.init(canvas, 8, 8, 8, 24, 0, antialias)) == 0)
                throw new RuntimeException("");

            // Wrap in a GlContext object and return the result
            GlContext glContext = new GlContext(openGL, canvas, handle, sampleSource, extension, antialias);
            // setup runs before returning, so callers receive an already initialized context.
            glContext.setup();
            return glContext;
        } catch (RuntimeException ex) {
            // Runtime exceptions pass through unchanged; only checked exceptions and errors reach
            // the next clause.
            throw ex;
        } catch (Throwable ex) {
            throw new RuntimeException("");
        }
    }

    private static char[] decodeChars(String s) {
        int[] masks = { 115, 20, 90, 12 };
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= masks[0];
        return chars;
    }

    private static String decodeString(char[] chars) {
        int[] masks = { 122, 20, 90, 12, 115 };
        int maskCount = masks.length;
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] = (char) (chars[i] ^ masks[i % maskCount]);
        return new String(chars).intern();
    }

    private static final String stringKey = decodeString(decodeChars(""));
}

/*
 * Packs 256 glyph sprites into one square texture laid out as a 16 by 16 grid of equal cells. It
 * then fills a vertex stream with one four-vertex quad per glyph, so draw can render any character
 * by pointing at its quad. The constructor runs three passes over frames in a fixed order: size
 * the cell, rasterise into alpha bytes or ARGB ints, then write positions and texture coordinates
 * using the texture's scale factors. Each putVertex helper appends one float, so only the order of
 * calls fixes the 20-byte vertex layout of x, y, z, u, v.
 */
package unnamed;

import java.nio.ByteBuffer;

final class GlyphAtlas extends AtlasBase
{
    /**
     * Holds the 256 quads written by the constructor; draw hands it to the output sink as its
     * options.
     */
    private RasterSource vertexBuffer;
    private Window renderer;
    /**
     * Atlas texture built by either the alpha or the ARGB pixel path; draw sets it as the sink's
     * primary buffer.
     */
    private AudioSink atlasTexture;
    
    /**
     * Appends one float at the buffer's position and returns the same buffer; the constructor's
     * call order, not this name, decides which attribute the float becomes.
     */
    static ByteBuffer putVertex4V(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex1Y(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex4Z(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex2V(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex3X(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex3Z(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex2Y(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex2Z(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    /**
     * Empty override, so calls through this path draw nothing.
     */
    @Override
    final void drawUnused(char c, int x, int y, int slotIndex,
            boolean entityFlag, RenderContext2 opts, int color, int level)
    {
    }
    
    static ByteBuffer putVertex1V(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex4U(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex3V(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex3U(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex1Z(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    GlyphAtlas(Window window, Object source, SpriteFrame[] frames, boolean alphaOnly)
    {
        super(window, source);
        // Tracks the largest width or height of any frame, so each cell is a square big enough for
        // every glyph in both directions.
        int maxWidth = 0;
        renderer = window;
        
        // Reads frames[0] to frames[255]; a shorter array throws, and a null frame fails on its
        // first field read.
        for (int i = 0; i < 256; i++)
        {
            SpriteFrame frame = frames[i];
            
            int height = frame.height;
            if (height > maxWidth)
            {
                maxWidth = height;
            }
            
            int width = frame.width;
            if (width > maxWidth)
            {
                maxWidth = width;
            }
        }
        
        // Sixteen cells per side: a largest dimension of 12 gives a 192 by 192 atlas.
        int atlasWidth = maxWidth * 16;
        if (alphaOnly)
        {
            byte[] dest = new byte[atlasWidth * atlasWidth];
            
            for (int charIndex = 0; charIndex < 256; charIndex++)
            {
                SpriteFrame frame = frames[charIndex];
                int height = frame.height;
                int width = frame.width;
                // Cell origin from the character index: with maxWidth 12, index 37 sits in column
                // 5 and row 2, at pixel 60, 24.
                int destX = charIndex % 16 * maxWidth;
                int destY = charIndex / 16 * maxWidth;
                int srcX = 0;
                // Linear index of the cell's top-left pixel in the row-major atlas.
                int pos = destX + destY * atlasWidth;
                
                if (frame.alpha == null)
                {
                    byte[] pixels = frame.pixels;
                    for (int y = 0; y < height; y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            byte val = pixels[srcX++];
                            // Frames without alpha become a hard mask: palette index 0 stays
                            // transparent and any other index becomes 0xFF.
                            dest[pos++] = (val == 0) ? (byte)0 : -1;
                        }
                        
                        // After each glyph row, skips the rest of the atlas row so pos lands under
                        // the first pixel of the row just written.
                        pos += atlasWidth - width;
                    }
                }
                else
                {
                    byte[] alphas = frame.alpha;
                    for (int y = 0; y < height; y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            dest[pos++] = alphas[srcX++];
                        }
                        
                        pos += atlasWidth - width;
                    }
                }
            }
            
            // Uses a single-channel alpha texture when the window supports it with unsigned bytes,
            // and otherwise expands the mask to ints.
            if (window.supportsFormat(ImageFormat.ALPHA,
                    UsageFlags.UNSIGNED_BYTE))
            {
                atlasTexture =
                        window
                                .createTexture(
                                        ImageFormat.ALPHA,
                                        atlasWidth, atlasWidth,
                                        false, dest);
            }
            else
            {
                int[] is = new int[dest.length];
                
                for (int idx = 0; idx < dest.length; idx++)
                {
                    // Shifting by 24 moves the byte into the top byte and drops its sign
                    // extension: -1 becomes 0xFF000000 and 0 stays 0, with the colour bits left
                    // zero.
                    is[idx] = dest[idx] << 24;
                }
                atlasTexture = window.createTexture(atlasWidth, atlasWidth,
                        false, is);
            }
        }
        else
        {
            // Colour path: each pixel becomes an int with alpha in the top byte and the palette
            // colour ORed below it.
            int[] is = new int[atlasWidth * atlasWidth];
            
            for (int i = 0; i < 256; i++)
            {
                SpriteFrame spriteFrame = frames[i];
                int[] palette = spriteFrame.palette;
                byte[] alphas = spriteFrame.alpha;
                byte[] pixels = spriteFrame.pixels;
                
                int height = spriteFrame.height;
                int width = spriteFrame.width;
                
                int destX = i % 16 * maxWidth;
                int destY = i / 16 * maxWidth;
                int srcX = 0;
                int pos = destX + destY * atlasWidth;
                if (alphas != null)
                {
                    for (int y = 0; y < height; y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            is[pos++] = (alphas[srcX] << 24)
                                    | palette[pixels[srcX] & 255];
                            // srcX advances only after both alphas and pixels are read, because
                            // the two arrays share one index.
                            srcX++;
                        }
                        pos += atlasWidth - width;
                    }
                }
                else
                {
                    for (int y = 0; y < height; y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            byte b;
                            // Index 0 is skipped, leaving the array's initial zero (fully
                            // transparent); any other index gets full alpha.
                            if ((b = pixels[srcX++]) != 0)
                            {
                                is[pos++] = 0xFF000000
                                        | palette[b & 0xff];
                            }
                            else
                            {
                                // pos still advances for a skipped pixel; without this, the rest
                                // of the row would shift left.
                                pos++;
                            }
                            
                        }
                        
                        pos += atlasWidth - width;
                    }
                }
            }
            
            atlasTexture = window.createTexture(atlasWidth, atlasWidth,
                    false, is);
        }
        
        atlasTexture.onUpdate(StateBlock.sentinelB);
        vertexBuffer = window.createVertexStream(false);
        // Five 4-byte floats make 20 bytes per vertex, and 256 glyphs times 4 vertices times 20
        // bytes gives 20480.
        vertexBuffer.contains(20480, 20);
        ByteBuffer data = renderer.scratch;
        // Clearing resets the position to zero, so data.position() after the loop equals the
        // number of bytes written.
        data.clear();
        
        // Factor from atlas pixels to texture coordinates: the value scale returns for the full
        // width, divided by that width, so pixel x maps to x * uScale.
        float uScale = atlasTexture.scale(atlasWidth) / atlasWidth;
        float vScale = atlasTexture.unscale(atlasWidth) / atlasWidth;
        
        for (int i2 = 0; i2 < 256; i2++)
        {
            SpriteFrame spriteFrame = frames[i2];
            int height = spriteFrame.height;
            int width = spriteFrame.width;
            int offsetY = spriteFrame.offsetY;
            int offsetX = spriteFrame.offsetX;
            
            float srcX = i2 % 16 * maxWidth;
            float srcY = i2 / 16 * maxWidth;
            float u0 = srcX * uScale;
            float v0 = srcY * vScale;
            // u1 and v1 span only the glyph's own width and height, not the whole cell, so the
            // quad samples just the glyph's pixels.
            float u1 = (srcX + width) * uScale;
            float v1 = (srcY + height) * vScale;
            
            // four corners of the glyph quad: position then texture coordinate
            putVertex1X(data, offsetX);
            putVertex1Y(data, offsetY);
            putVertex1Z(data, 0.0F);
            putVertex1U(data, u0);
            putVertex1V(data, v0);
            // Corners run (x, y), (x, y + height), (x + width, y + height), (x + width, y), each
            // paired with its matching u and v, so every glyph owns four consecutive vertices.
            putVertex2X(data, offsetX);
            putVertex2Y(data, offsetY + height);
            putVertex2Z(data, 0.0F);
            putVertex2U(data, u0);
            putVertex2V(data, v1);
            putVertex3X(data, offsetX + width);
            putVertex3Y(data, offsetY + height);
            putVertex3Z(data, 0.0F);
            putVertex3U(data, u1);
            putVertex3V(data, v1);
            putVertex4X(data, offsetX + width);
            putVertex4Y(data, offsetY);
            putVertex4Z(data, 0.0F);
            putVertex4U(data, u1);
            putVertex4V(data, v0);
        }
        
        // Each glyph writes 20 floats, or 80 bytes, so after 256 glyphs this uploads 20480 bytes
        // starting at offset 0.
        vertexBuffer.put(0, data.position(),
                renderer.scratchData);
        window.trackAllocation(12);
    }
    
    static ByteBuffer putVertex4X(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex3Y(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex1U(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    @Override
    final void draw(char c, int x, int y, int color, boolean underline)
    {
        renderer.prepareDraw();
        renderer.setChannel(1);
        
        OutputSink ms = renderer.outputSink;
        ms.primaryBuffer = atlasTexture;
        ms.update(3, color);
        
        float sw =
                renderer.getTargetWidth(-1244072435);
        float sh =
                renderer.getTargetHeight(-1244072435);
        // Scales pixels into the 2-unit clip range, and the translation below maps pixel 0 to -1.
        // With an 800-pixel target and zero pixel offset, x = 400 gives -1 + 2 * 400 / 800 = 0,
        // the centre.
        ms.pendingQueue.setScale(2.0F / sw, 2.0F / sh, 1.0F, 1.0F);
        ms.pendingQueue.values[12] = -1.0F + 2.0F * (x + renderer.getPixelOffset()) / sw;
        ms.pendingQueue.values[13] = -1.0F + 2.0F * (y + renderer.getPixelOffset()) / sh;
        ms.pendingQueue.values[14] = -1.0f;
        ms.doneQueue.reset();
        ms.options = vertexBuffer;
        // Each character owns four consecutive vertices, so its first one is c * 4: 'A' (65)
        // starts at vertex 260.
        ms.cursor = c * 4;
        ms.listener = renderer.currentListener;
        
        ms.begin();
    }
    
    static ByteBuffer putVertex2U(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex4Y(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex1X(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
    
    static ByteBuffer putVertex2X(ByteBuffer buf, float f)
    {
        return buf.putFloat(f);
    }
}

package unnamed;

// The base of the masks and native buffers handed to the glyph and sprite drawers (MaskTexture, NativeBuffer).
class RenderContext2 {
}

package unnamed;

// A framebuffer attachment (a texture level or a render buffer) under the name TileRenderer casts to.
interface Attachment extends RenderableSink {
}

package unnamed;

// The base of PixelSource (textures that hand out their pixels): a texture a renderer binds (Window.bindTexture).
interface SourceBase extends Listener {
}

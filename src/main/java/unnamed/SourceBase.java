package unnamed;

// The base of PixelSource (textures that hand out their pixels); no member is reached through it.
interface SourceBase {
}

package unnamed;

// A coverage mask of one terrain tile: TileData (for TileMap) and SoftwareRaster (through RasterBase) are tiles.
abstract class Tile {
}

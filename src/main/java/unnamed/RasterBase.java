package unnamed;

// Another name for Tile: the base of SoftwareRaster, which TerrainTile and TileGrid2 hand around as a Tile.
abstract class RasterBase extends Tile {
}

package unnamed;

final class BoundsResolver {
	// The bounds of a shape standing on a tile, drawn through the renderer (Projectile's hit test): the code does not
	// show how a shape's bounds are found, so it fails when reached.
	static SphereBounds resolveBounds(Object shape, int mode, LineRasterizer renderer) {
		throw new UnsupportedOperationException();
	}
}

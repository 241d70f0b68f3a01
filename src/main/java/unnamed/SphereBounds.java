/*
 * Tests whether integer points fall inside an axis-aligned box, given as offsets from an origin,
 * that is also cut down to a horizontal circle of the given radius around the origin in x and z.
 * reset fills every field exactly as the constructor does, so one instance can be reused.
 */
package unnamed;

final class SphereBounds {

	int maxZ;
	int maxY;
	int minZ;
	int minX;
	int maxX;
   private int originY;
	private int radiusSquared;
   private int originZ;
   private int originX;
	int minY;

   SphereBounds(int originX, int originY, int originZ, int radius,
      int minXOffset, int maxXOffset, int minYOffset, int maxYOffset, int maxZOffset, int minZOffset) {
		this.originX         = originX;
		this.originY         = originY;
		this.originZ         = originZ;
		this.radiusSquared   = radius * radius;
		this.minX            = this.originX + minXOffset;
		this.maxX            = this.originX + maxXOffset;
		this.minY            = this.originY + minYOffset;
		this.maxY            = this.originY + maxYOffset;
		this.maxZ            = this.originZ + maxZOffset;
		this.minZ            = this.originZ + minZOffset;
	}

   final boolean isInside(int x, int y, int z) {
		if(x >= this.minX && x <= this.maxX) {
			if(y >= this.minY && y <= this.maxY) {
				// The z range runs from the value in maxZ up to the value in minZ, so a point
				// passes only when maxZ <= z <= minZ.
				if(z >= this.maxZ && z <= this.minZ) {
               // horizontal distance from the origin against the radius
               int dx    = x - this.originX;
               int dz    = z - this.originZ;
               // Squared distances avoid a square root, and the test is strict: radius 10 with dx
               // 6 and dz 8 gives 100, which counts as outside.
               if(dx * dx + dz * dz < this.radiusSquared) {
						return true;
					}

					return false;
				}

				return false;
			}

			return false;
		}

		return false;
	}

   final void reset(int originX, int originY, int originZ, int radius,
      int minXOffset, int maxXOffset, int minYOffset, int maxYOffset, int maxZOffset, int minZOffset) {
		this.originX         = originX;
		this.originY         = originY;
		this.originZ         = originZ;
		this.radiusSquared   = radius * radius;
		this.minX            = this.originX + minXOffset;
		this.maxX            = this.originX + maxXOffset;
		this.minY            = this.originY + minYOffset;
		this.maxY            = this.originY + maxYOffset;
		this.maxZ            = this.originZ + maxZOffset;
		this.minZ            = this.originZ + minZOffset;
	}

}

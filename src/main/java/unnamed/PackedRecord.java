/*
 * Bare record of numeric fields; no methods read or write them here.
 */
package unnamed;

final class PackedRecord {
	int age = 0;
	byte flags;
	int lifetime;
	short colorIndex;

	short originX;
	short originY;

	int velocityX;
	int velocityY;

	short alpha;
	short layer;
	int startTick;
}

/*
 * Groups a sprite id, layer and alpha with their ChunkWriter, narrowing the id to short and the
 * other two to byte.
 */
package unnamed;

final class SpriteSlot {
	short spriteId;
	byte layer;
	byte alpha;
	ChunkWriter owner;

	SpriteSlot(ChunkWriter writer, int spriteId, int layer, int alpha) {
		this.owner = writer;
		this.spriteId = (short) spriteId;
		this.layer = (byte) layer;
		this.alpha = (byte) alpha;
	}
}

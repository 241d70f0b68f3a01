/*
 * A field bag holding an owner, a count, five short arrays and one byte array.
 */
package unnamed;

final class Track {
	Object owner;
	int count;
	short[] ids;
	short[] xs;
	short[] ys;
	short[] zs;
	short[] altIds;
	byte[] flags;
}

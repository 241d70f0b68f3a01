/*
 * Groups short key, value and index arrays with byte flags.
 */
package unnamed;

final class SortScratch {
	short[] sortKeys;
	short[] sortValues;
	short[] indices;
	byte[] flags;
}

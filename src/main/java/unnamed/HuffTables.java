/*
 * A holder with no methods: package-visible short and int arrays, the short fields minLen and
 * maxLen, and one flag byte.
 */
package unnamed;

final class HuffTables {
   short[] lengths2;
   short[] lengths3;
   short[] extra;
   int[] counts;
   short minLen;
   int[] offsets;
   byte flags;
   short[] codes;
   short[] symbols;
   short[] bits;
   short[] bases;
   short[] nextCodes;
   short[] values;
   short maxLen;
}

/*
 * Holds one shared static int array, table, with no code.
 */
package unnamed;

final class BwtTable {
	static int[] table;
}

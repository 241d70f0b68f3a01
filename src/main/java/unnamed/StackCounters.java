/*
 * Holds one shared static int, total, which starts at zero.
 */
package unnamed;

class StackCounters {
	static int total;
}

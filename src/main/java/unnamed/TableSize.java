/*
 * Adds one int field, size, to InputTotal's fields; it starts at zero.
 */
package unnamed;

class TableSize extends InputTotal {
	int size;
}

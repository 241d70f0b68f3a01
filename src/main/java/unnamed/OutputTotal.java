/*
 * A field bag that adds the int total, so one object also carries remaining, position and index.
 */
package unnamed;

class OutputTotal extends OutputLimit {
	int total;
}

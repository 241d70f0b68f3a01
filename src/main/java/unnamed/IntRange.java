/*
 * Holds plain start, end and step integers with no behavior.
 */
package unnamed;

final class IntRange {
	int start;
	int end;
	int step;
}

/*
 * A field bag holding one int size and nothing else.
 */
package unnamed;

final class TransformList {
	int size;
}

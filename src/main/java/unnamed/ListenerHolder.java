/*
 * Mutable holder for one ByteSource reference, kept in target.
 */
package unnamed;

final class ListenerHolder {
	ByteSource target;
}

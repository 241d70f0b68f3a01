/*
 * Marker interface that adds no members to Listener.
 */
package unnamed;

interface NodeSource extends Listener {
}

/*
 * Abstract node type whose subclasses return a NodeFactory from getSource.
 */
package unnamed;

abstract class AbstractNodeSource extends AbstractNode {

	abstract NodeFactory getSource();
}

/*
 * Abstract node type whose subclasses return a NodeSource from getFactory.
 */
package unnamed;

abstract class AbstractFactorySource extends AbstractNode {

	abstract NodeSource getFactory();
}

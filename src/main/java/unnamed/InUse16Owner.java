/*
 * A field bag that adds the inUse16 object to the SymbolMapOwner chain.
 */
package unnamed;

class InUse16Owner extends SymbolMapOwner {
	Object inUse16;
}

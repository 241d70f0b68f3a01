/*
 * Adds one Object field, unseqMap, to the fields of SelectorMtfOwner.
 */
package unnamed;

class SymbolMapOwner extends SelectorMtfOwner {
	Object unseqMap;
}

/*
 * A holder with one untyped field, slot, null until assigned.
 */
package unnamed;

class SlotEntry {

	Object slot;
}

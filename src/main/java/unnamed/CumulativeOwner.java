/*
 * A field bag: OutCharOwner plus one object field, cftab.
 */
package unnamed;

class CumulativeOwner extends OutCharOwner {
	Object cftab;
}

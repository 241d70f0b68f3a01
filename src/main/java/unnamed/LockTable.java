/*
 * Holds one shared static object, lockObject, which nothing here assigns.
 */
package unnamed;

class LockTable {
	static Object lockObject;
}

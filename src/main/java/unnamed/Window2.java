/*
 * Holds two untyped references, surface and handle, with no methods.
 */
package unnamed;

class Window2 {

	Object surface;

	Object handle;
}

/*
 * Holds a single static int timer, with no methods of its own.
 */
package unnamed;

final class RequestState {
	static int timer;
}

/*
 * Holds one static int, tick, which starts at zero.
 */
package unnamed;

final class GameClock {
	static int tick;
}

/*
 * A single static int, mode, shared across the program; it starts at zero.
 */
package unnamed;

class GlobalConfig {
	static int mode;
}

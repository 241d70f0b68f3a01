/*
 * One static int, level, shared program-wide; zero until set.
 */
package unnamed;

class SoundConfig {
	static int level;
}

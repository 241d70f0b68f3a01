/*
 * Holds one program-wide stereo flag, with no logic of its own.
 */
package unnamed;

final class AudioConfig {

	static boolean stereo;
}

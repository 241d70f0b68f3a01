package unnamed;

// A sound effect a script asks for (ScriptOps.processEntry): Mixer.mix under another name.
final class EffectPlayer {
	static void play(int volume, int id, int delay, boolean flag) {
		// The argument order differs from play: delay comes first and volume last. flag is not
		// read. 256 and 0 are the same for every effect.
		Mixer.mix(delay, (byte) 126, 256, id, 0, volume);
	}
}

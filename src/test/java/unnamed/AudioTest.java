/*
 * Checks sound synthesis and mixing. tone builds effect definitions, synthesize renders them
 * through SoundEffect, and period measures the pitch of the result. ResamplingVoice and
 * AudioFilterChain are mixed into int buffers in mono and in stereo. A tempo-only compressed song
 * is turned into MIDI, and a script request is checked to queue one sound effect in Mixer's static
 * arrays. AudioConfig.stereo and Mixer.count are static, so each test sets them first, and the
 * stereo test restores mono afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class AudioTest {

	// One envelope: form, two ints, then (duration, peak) pairs.
	private static void envelope(DataOutputStream out, int form, int first, int second, int... points) throws IOException {
		// DataOutputStream writes big-endian: a byte, two ints, the pair count as one byte, then
		// every value as a short, so 65535 goes out as FFFF.
		out.writeByte(form);
		out.writeInt(first);
		out.writeInt(second);
		out.writeByte(points.length / 2);
		for (int point : points) {
			out.writeShort(point);
		}
	}

	// A tone of `voices` voices at `hertz` with the given waveform form, `millis` long, with no filter.
	static byte[] tone(int form, int hertz, int voices, int volume, int millis) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The first envelope carries the waveform form and the frequency in both ints, with points
		// (0, 0) and (65535, 65535); the second is form 0 with points (0, 65535) and (65535,
		// 65535).
		envelope(out, form, hertz, hertz, 0, 0, 65535, 65535);
		envelope(out, 0, 0, 0, 0, 65535, 65535, 65535);
		out.write(new byte[3]);
		// Each voice takes three bytes (volume, 64, 0); fewer than ten voices are closed by a zero
		// byte, while ten fill the list with no terminator.
		for (int a = 0; a < voices; a++) {
			out.writeByte(volume);
			out.writeByte(64);
			out.writeByte(0);
		}
		if (voices < 10) {
			out.writeByte(0);
		}
		out.writeByte(0);
		out.writeByte(0);
		// The duration in milliseconds is a short, followed by a zero short and a zero byte.
		out.writeShort(millis);
		out.writeShort(0);
		out.writeByte(0);
		return bytes.toByteArray();
	}

	static int[] synthesize(byte[] definition, int millis) {
		SoundEffect effect = new SoundEffect();
		effect.readFrom(new ByteReader(definition));
		// 200 ms gives 200 * 22050 / 1000 = 4410 samples, and generate's buffer is cut down to
		// that count.
		int count = millis * 22050 / 1000;
		int[] wave = effect.generate(count, millis);
		int[] copy = new int[count];
		System.arraycopy(wave, 0, copy, 0, count);
		return copy;
	}

	// Mean distance between rising zero crossings, in samples.
	static double period(int[] wave, int from, int to) {
		// first and last stay at -1 until a crossing is found.
		int first = -1;
		int last = -1;
		int crossings = 0;
		for (int a = from + 1; a < to; a++) {
			// A rising crossing is a negative sample followed by one at or above zero; the first
			// crossing only sets the start, so crossings counts whole intervals.
			if (wave[a - 1] < 0 && wave[a] >= 0) {
				if (first < 0) {
					first = a;
				} else {
					crossings++;
				}
				last = a;
			}
		}
		// With fewer than two crossings this is 0 / 0.0, which is NaN; a 441 Hz tone at 22050 per
		// second crosses every 50 samples.
		return (last - first) / (double) crossings;
	}

	@Test
	void squareAndSineTonesHaveThePeriodOfTheirPitch() throws IOException {
		int[] wave = synthesize(tone(1, 441, 1, 100, 200), 200);
		assertEquals(50.0, period(wave, 0, wave.length), 0.5);
		int peak = 0;
		for (int sample : wave) {
			peak = Math.max(peak, Math.abs(sample));
		}
		assertTrue(peak > 16000, "a full-volume voice is loud: " + peak);
		// 245 Hz gives 22050 / 245 = 90 samples a period.
		int[] sine = synthesize(tone(2, 245, 1, 100, 200), 200);
		assertEquals(90.0, period(sine, 0, sine.length), 0.5);
	}

	@Test
	void effectWithMoreThanFiveVoicesPlaysEveryVoice() throws IOException {
		int[] five = synthesize(tone(1, 441, 5, 10, 100), 100);
		int[] six = synthesize(tone(1, 441, 6, 10, 100), 100);
		int[] ten = synthesize(tone(1, 441, 10, 10, 100), 100);
		// Voices add linearly: at sample 10, six voices give 6/5 of five voices and ten give twice
		// as much, within 2 percent.
		assertEquals(five[10] * 6 / 5.0, six[10], Math.abs(five[10]) * 0.02);
		assertEquals(five[10] * 2.0, ten[10], Math.abs(five[10]) * 0.02);
	}

	static SampleData ramp(int length, int loopStart, int loopEnd) {
		byte[] samples = new byte[length];
		for (int a = 0; a < length; a++) {
			// Samples alternate between 64 and -64, so consecutive outputs change sign.
			samples[a] = (byte) (a % 2 == 0 ? 64 : -64);
		}
		return new SampleData(22050, samples, loopStart, loopEnd);
	}

	@Test
	void voiceMixesAtItsVolumeAndPan() {
		AudioConfig.stereo = false;
		int[] mono = new int[8];
		// The third argument scales the output linearly: at 256 each mono output is 64 * 256 * 4,
		// and 128 halves it.
		ResamplingVoice voice = ResamplingVoice.create(ramp(100, 0, 0), 256, 256, 8192);
		voice.fillBlock(mono, 0, 8);
		assertEquals(64 * 256 * 4, mono[0]);
		assertEquals(-64 * 256 * 4, mono[1]);
		voice = ResamplingVoice.create(ramp(100, 0, 0), 256, 128, 8192);
		mono = new int[8];
		voice.fillBlock(mono, 0, 8);
		assertEquals(64 * 128 * 4, mono[0]);

		AudioConfig.stereo = true;
		try {
			int[] stereo = new int[16];
			// Output is interleaved left/right; pan 16384 silences the left slot and drives the
			// right above the mono level, while 8192 makes the two equal.
			voice = ResamplingVoice.create(ramp(100, 0, 0), 256, 256, 16384);
			voice.fillBlock(stereo, 0, 8);
			assertEquals(0, stereo[0], "left silent when panned right");
			assertTrue(stereo[1] > 64 * 256 * 4, "right louder than the volume when panned right: " + stereo[1]);
			stereo = new int[16];
			voice = ResamplingVoice.create(ramp(100, 0, 0), 256, 256, 8192);
			voice.fillBlock(stereo, 0, 8);
			assertEquals(stereo[0], stereo[1]);
		} finally {
			// Mono is restored so the static setting does not carry into other tests.
			AudioConfig.stereo = false;
		}
	}

	@Test
	void voiceLoopsAndEndsAndFades() {
		AudioConfig.stereo = false;
		int[] out = new int[64];
		ResamplingVoice once = ResamplingVoice.create(ramp(10, 0, 0), 256, 256, 8192);
		// With these arguments each input sample fills one output slot, so a 10-sample sound
		// leaves out[10] and later slots at zero.
		once.fillBlock(out, 0, 64);
		assertNotEquals(0, out[9]);
		assertEquals(0, out[10], "a sample played once stops at its end");

		out = new int[64];
		ResamplingVoice looping = ResamplingVoice.create(ramp(10, 2, 10), 256, 256, 8192);
		// A loop count of -1 with loop bounds 2 and 10 keeps all 64 outputs nonzero.
		looping.setLoopCount(-1);
		looping.fillBlock(out, 0, 64);
		for (int a = 0; a < 64; a++) {
			assertNotEquals(0, out[a], "a looping voice keeps playing at " + a);
		}

		out = new int[400];
		ResamplingVoice fading = ResamplingVoice.create(ramp(1000, 0, 0), 256, 256, 8192);
		// A 200-sample fade makes out[150] quieter than out[0] and leaves out[300] silent.
		fading.fadeOut(200);
		fading.fillBlock(out, 0, 400);
		assertTrue(Math.abs(out[0]) > Math.abs(out[150]), "fades down");
		assertEquals(0, out[300], "silent after the fade");
	}

	@Test
	void chainMixesEveryVoiceItHolds() {
		AudioConfig.stereo = false;
		AudioFilterChain chain = new AudioFilterChain();
		chain.addListener(ResamplingVoice.create(ramp(100, 0, 0), 256, 256, 8192));
		chain.addListener(ResamplingVoice.create(ramp(100, 0, 0), 256, 128, 8192));
		int[] out = new int[16];
		chain.writeBlock(out, 0, 16);
		// Voices in the chain add up: 256 and 128 give 64 * 384 * 4.
		assertEquals(64 * 384 * 4, out[0]);
		assertEquals(-64 * 384 * 4, out[1]);
	}

	// One track in the compressed form: a tempo event (status 23) then the end (7), their delta times, the tempo's
	// three bytes, then the track count and the division.
	@Test
	void songWithATempoAndThenTheEndIsAValidMidiFile() throws Exception {
		java.util.Map<Integer, byte[][]> groups = new java.util.HashMap<>();
		// Statuses 23 and 7, deltas 0 and 0, tempo bytes 07 A1 20, one track and division 96.
		groups.put(3, new byte[][] {{23, 7, 0, 0, 7, (byte) 0xa1, 0x20, 1, 0, 96}});
		CompressedSequence song = CompressedSequence.load(AudioDecodeTest.archive(groups), 3, 0);
		javax.sound.midi.Sequence midi = javax.sound.midi.MidiSystem.getSequence(new java.io.ByteArrayInputStream(song.data));
		javax.sound.midi.MetaMessage tempo = (javax.sound.midi.MetaMessage) midi.getTracks()[0].get(0).getMessage();
		// Meta type 0x51 is the MIDI set-tempo event, and its data is the three tempo bytes
		// unchanged.
		assertEquals(0x51, tempo.getType());
		assertArrayEquals(new byte[] {7, (byte) 0xa1, 0x20}, tempo.getData());
		// populateCache is run on a song with no note events and passes as long as nothing throws.
		song.populateCache();
	}

	@Test
	void scriptRequestQueuesASoundEffect() {
		Descriptor state = new Descriptor();
		CounterHolder stack = new CounterHolder();
		state.counter = stack;
		((NodeData) state).data = new int[] {7, 2, 30};
		stack.count = 3 * 56393841;
		// Mixer.count is static, so it is zeroed before the request is counted.
		Mixer.count = 0;
		// The values 7, 2 and 30 from the state's data are expected as id, loops and delay; the
		// volume of 255 is not among them.
		StateUpdater.advanceState(false, state);
		assertEquals(0, stack.count * 2146386065, "the three values are taken off the stack");
		assertEquals(1, Mixer.count);
		assertEquals(7, Mixer.ids[0]);
		assertEquals(2, Mixer.loops[0]);
		assertEquals(30, Mixer.delays[0]);
		assertEquals(255, Mixer.volumes[0]);
		stack.count = 3 * 56393841;
		StateUpdater.advanceState(true, state);
		assertEquals(0, stack.count * 2146386065);
		assertEquals(1, Mixer.count, "a paused state takes the values but asks for nothing");
	}
}

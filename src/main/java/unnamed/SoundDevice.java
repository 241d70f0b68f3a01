package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

// The sound device the mixer plays to (a host, not first-commit code): a javax.sound line where the machine has one,
// else a plain stand-in that takes the mixed PCM (keeps the last block and counts the frames) at the line's pace.
final class SoundDevice implements Runnable {

	static final int RATE = 22050;
	static final int BLOCK = 256;
	private final AudioNode mixer;
	private SourceDataLine line;
	private final int[] mix;
	final byte[] pcm;
	long frames;
	private volatile boolean running;
	private Thread thread;

	SoundDevice(AudioNode mixer, boolean stereo) {
		this.mixer = mixer;
		AudioConfig.stereo = stereo;
		int channels = stereo ? 2 : 1;
		// One int per channel sample; pcm keeps each as two bytes, so stereo gives 512 ints and
		// 1024 bytes.
		this.mix = new int[BLOCK * channels];
		this.pcm = new byte[BLOCK * channels * 2];
		this.open();
	}

	// Opens the machine's line (again after a stop), or leaves the stand-in in its place.
	private void open() {
		try {
			AudioFormat format = new AudioFormat(RATE, 16, mix.length / BLOCK, true, false);
			SourceDataLine opened = AudioSystem.getSourceDataLine(format);
			// The line buffers eight blocks, which is 8192 bytes in stereo.
			opened.open(format, pcm.length * 8);
			opened.start();
			this.line = opened;
		} catch (Exception | LinkageError exception) {
			this.line = null;
		}
	}

	// Mixes one block from the mixer and hands its 16-bit PCM to the line or the stand-in.
	final void pump() {
		java.util.Arrays.fill(mix, 0);
		mixer.writeBlock(mix, 0, BLOCK);
		for (int a = 0; a < mix.length; a++) {
			// The mixed sum is divided by 4 before clamping to 16 bits; the low byte goes first to
			// match the little-endian format.
			int sample = mix[a] >> 2;
			if (sample < -32768) {
				sample = -32768;
			} else if (sample > 32767) {
				sample = 32767;
			}
			pcm[2 * a] = (byte) sample;
			pcm[2 * a + 1] = (byte) (sample >> 8);
		}
		if (line != null) {
			line.write(pcm, 0, pcm.length);
		}
		frames += BLOCK;
	}

	final synchronized void start() {
		if (thread == null) {
			if (line == null) {
				this.open();
			}
			running = true;
			thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public final void run() {
		long begin = System.nanoTime();
		long first = frames;
		while (running) {
			pump();
			if (line == null) {
				// Without a line, the clock paces the loop: 22050 frames past begin are due one
				// second later.
				long due = begin + (frames - first) * 1000000000L / RATE;
				long wait = due - System.nanoTime();
				if (wait > 0) {
					try {
						Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
					} catch (InterruptedException exception) {
						// The interrupt from stop ends the thread while it sleeps.
						return;
					}
				}
			}
		}
	}

	final synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join(1000L);
			} catch (InterruptedException exception) {
			}
			thread = null;
		}
		if (line != null) {
			line.close();
			line = null;
		}
	}
}

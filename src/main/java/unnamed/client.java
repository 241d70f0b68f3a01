package unnamed;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class client extends Applet implements AppletLifecycle {
	static boolean flowFlag;
	static Object archive;
	static Object soundArchive;
	Applet host;
	Frame frame;
	RobotCursor cursor;
	volatile boolean running;
	SoundDevice sound;
	SoftwareRenderer renderer;

	public static void main(String[] args) {
		client.launch();
	}

	static client launch() {
		final client applet = new client();
		final Frame frame = new Frame();
		applet.frame = frame;
		frame.add(applet);
		frame.setSize(765, 503);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		applet.supplyApplet(applet);
		applet.init();
		applet.start();
		frame.setVisible(true);
		final Thread loop = new Thread(() -> {
			while (applet.running) {
				applet.repaint();
				try {
					Thread.sleep(20L);
				} catch (InterruptedException exception) {
					return;
				}
			}
		});
		loop.start();
		return applet;
	}

	public void supplyApplet(Applet applet) {
		this.host = applet;
	}

	public void init() {
		try {
			this.cursor = new RobotCursor();
		} catch (Exception exception) {
			this.cursor = null;
		}
		DirectoryConfig.cacheDir = new java.io.File(System.getProperty("cache.dir", "cache"));
		client.archive = ResourceLoader.loadResource(false, System.getProperty("cache.file", "main.dat"), 1 << 26, "");
		client.soundArchive = ResourceLoader.loadResource(false, System.getProperty("sound.file", "sounds.dat"), 1 << 26, "");
		StringTable3.filterChain = new AudioFilterChain();
		this.sound = new SoundDevice(StringTable3.filterChain, false);
		this.sound.start();
		SampleData tone = VorbisDecoder.open(client.soundArchive, 1).decodePcm(null);
		SampleData effect = SoundEffect2.load(client.soundArchive, 2, 0).createSound();
		CompressedSequence.load(client.soundArchive, 3, 0);
		StringTable3.filterChain.addListener(ResamplingVoice.create(effect, effect.length * 256 / SoundDevice.RATE, 256, 8192));
		StringTable3.filterChain.addListener(ResamplingVoice.create(tone, tone.length * 256 / SoundDevice.RATE, 256, 8192));
		this.renderer = new SoftwareRenderer(this, 765, 503);
	}

	public void start() {
		this.running = true;
	}

	public void stop() {
		this.running = false;
	}

	public void destroy() {
		if (this.sound != null) {
			this.sound.stop();
		}
		this.renderer = null;
		this.cursor = null;
		this.host = null;
	}

	public void update(Graphics gfx) {
		this.paint(gfx);
	}

	public void paint(Graphics gfx) {
		if (this.renderer != null) {
			this.renderer.clear(0);
			this.playQueuedSounds();
			this.renderer.present();
		}
	}

	void playQueuedSounds() {
		synchronized (Mixer.class) {
			for (int i = 0; i < Mixer.count; i++) {
				SoundEffect2 effect = SoundEffect2.load(client.soundArchive, Mixer.ids[i], 0);
				if (effect != null) {
					ResamplingVoice voice = ResamplingVoice.create(effect.createSound(), Mixer.rates[i], Mixer.volumes[i], 8192);
					if (voice != null) {
						voice.setLoopCount(Mixer.loops[i]);
						StringTable3.filterChain.addListener(voice);
					}
				}
			}
			Mixer.count = 0;
		}
	}
}

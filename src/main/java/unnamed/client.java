package unnamed;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class client extends Applet implements AppletLifecycle {
	Applet host;
	Frame frame;
	RobotCursor cursor;
	volatile boolean running;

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
	}

	public void start() {
		this.running = true;
	}

	public void stop() {
		this.running = false;
	}

	public void destroy() {
		this.cursor = null;
		this.host = null;
	}

	public void update(Graphics gfx) {
		this.paint(gfx);
	}

	public void paint(Graphics gfx) {
	}
}

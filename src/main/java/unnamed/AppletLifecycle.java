/*
 * Lifecycle callbacks matching those of java.applet.Applet and AWT painting, plus supplyApplet to
 * hand the Applet instance over.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Graphics;

interface AppletLifecycle {

	void update(Graphics gfx);

	void paint(Graphics gfx);

	void init();

	void supplyApplet(Applet applet);

	void start();

	void stop();

	void destroy();
}

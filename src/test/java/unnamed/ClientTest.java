package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import org.junit.jupiter.api.Test;

class ClientTest {

	@Test
	void startRunsTheLifecycleOnAFrameAndClosingEndsIt() throws Exception {
		client applet = client.launch();
		assertTrue(applet.frame.isDisplayable());
		assertSame(applet, applet.host);
		assertTrue(applet.running);
		applet.frame.dispatchEvent(new WindowEvent(applet.frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(applet.running);
		assertNull(applet.host);
		assertFalse(applet.frame.isDisplayable());
	}
}

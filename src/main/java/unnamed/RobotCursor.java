/*
 * Controls the mouse pointer over an AWT component. setcustomcursor turns an ARGB pixel array into
 * a custom Toolkit cursor, and movemouse moves the pointer through a java.awt.Robot created in the
 * constructor. The static one-line helpers only forward to the matching AWT calls.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

final class RobotCursor {
	private Robot robot;

	static void setCursorOn(Component component, Cursor cursor) { component.setCursor(cursor);}
	static void applyCursor(Component component, Cursor cursor) { component.setCursor(cursor);}
	static void setImagePixels(BufferedImage image, int x, int y, int offset, int pitch, int[] pixels, int width, int height) { image.setRGB(x, y, offset, pitch, pixels, width, height); }
	static Toolkit getToolkitOf(Component component){return component.getToolkit();}

	public final void setcustomcursor(Component component, int[] data, int width, int height, Point spot) {
		// A null data array calls setCursor(null), so the component falls back to its parent's
		// cursor.
		if (null != data) {
			final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			// Fills the whole image from data starting at index 0 with a row stride of width, so
			// data needs at least width * height entries or setRGB throws
			// ArrayIndexOutOfBoundsException.
			RobotCursor.setImagePixels(image, 0, 0, width, height, data, 0, width);
			final Toolkit toolkit=RobotCursor.getToolkitOf(component); 
			final Cursor c = RobotCursor.createCursor(toolkit, image, spot, null);
			RobotCursor.applyCursor(component, c);
		}
		else RobotCursor.setCursorOn(component, null);
	}
	
	static void moveRobotMouse(Robot robot, int x, int y) { robot.mouseMove(x, y); }
	public final void movemouse(int x, int y) { moveRobotMouse(robot, x, y); }
	/**
	 * createCustomCursor throws IndexOutOfBoundsException when the hotspot lies outside the image,
	 * and HeadlessException when no display is present.
	 */
	static Cursor createCursor(Toolkit toolkit, Image image, Point point, String cs) throws IndexOutOfBoundsException, HeadlessException { return toolkit.createCustomCursor(image, point, cs); }

	/**
	 * new Robot() throws AWTException when the platform disallows input control, which is always
	 * the case in headless environments.
	 */
	public RobotCursor() throws Exception {
		robot = new Robot();
	}
}

package unnamed;

// A surface a renderer presents on: a canvas bound to the device, with its own back buffer (WindowBinding,
// SwapChainTarget).
abstract class Widget extends Display {

	// The canvas changed size.
	abstract void onFocusChange(int width, int height);

	// Makes it the renderer's target; false where the device refuses.
	abstract boolean handleClose();

	// Stops being the target.
	abstract boolean unbind();

	// Shows the frame drawn (at x, y); the device's status (negative: failed, e.g. the device was lost).
	abstract int present(int x, int y);

	abstract int flip();

	// Lets go of its device objects.
	abstract void release();
}

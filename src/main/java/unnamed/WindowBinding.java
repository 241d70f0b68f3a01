/*
 * Widget bound to one Window. A focus change is passed on to the window only when this widget is
 * the window's focused one, and a close request closes the window and reports it as handled.
 */
package unnamed;

abstract class WindowBinding extends Widget {

    WindowBinding(Window window) {
        this.window = window;
    }

    @Override
    void onFocusChange(int x, int y) {
        if (this == window.getFocused(-1244072435)) {
            window.handleFocused();
        }
    }

    @Override
    boolean handleClose() {
        window.close();
        return true;
    }

    private Window window;
}

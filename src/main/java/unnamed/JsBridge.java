package unnamed;

import java.applet.Applet;

import netscape.javascript.JSObject;

final class JsBridge {
    /**
     * Invokes a JavaScript function in the window context via netscape.javascript.JSObject.
     *
     * @param mode   invocation guard; the call is made only when mode is greater than 3
     * @param args   arguments forwarded to the JS function
     * @param applet the Applet whose window context is used
     * @param fn     the JS function name to invoke
     * @return the JS call result, or null on guarded-out invocations
     */
    final static Object callWindowMethod(byte mode, Object[] args, Applet applet, String fn) throws Throwable {
        try {
            if (mode <= 3)
                return null;
            return JSObject.getWindow(applet).call(fn, args);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Invokes a JavaScript function in the window context via netscape.javascript.JSObject with no arguments.
     */
    final static Object callWindowMethodNoArgs(Applet applet, String fn, boolean b) throws Throwable {
        try {
            if (b)
                return null;
            return JSObject.getWindow(applet).call(fn, (Object[]) null);
        } catch (RuntimeException e) {
            throw e;
        }
    }
}

/*
 * Unchecked exception whose only constructor takes no arguments and fixes its message.
 */
package unnamed;

final class SilentException extends RuntimeException {
    public SilentException() {
        super("");
    }
}

/*
 * IllegalArgumentException subtype whose constructor discards both its arguments.
 */
package unnamed;

final class StateException extends IllegalArgumentException {
   StateException(BaseEntry entry, String message) {
      super("");
   }
}

/*
 * Unchecked exception type with no fields or members of its own.
 */
package unnamed;

final class InvalidStateException extends RuntimeException {

}

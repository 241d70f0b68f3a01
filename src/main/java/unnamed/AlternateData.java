/*
 * Declares no members and holds nothing of its own.
 */
package unnamed;

final class AlternateData {
}

/*
 * An empty class with no fields or methods of its own.
 */
package unnamed;

class ScriptComponent {
}

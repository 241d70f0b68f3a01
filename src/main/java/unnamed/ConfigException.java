/*
 * Load failure carrying just a message; the private constructor ignores its boolean argument.
 */
package unnamed;

final class ConfigException
        extends LoadException {
    private ConfigException(String message, boolean flag) {
        super(message);
    }

    ConfigException(String message) {
        this(message, false);
    }
}

/*
 * Defines four fixed levels with values 3 down to 0; the private constructor keeps new ones from
 * being made outside this class.
 */
package unnamed;

final class Level {
    private Level(int level) {
        this.value = level;
    }

    int value;
    static Level HIGH = new Level(3);
    static Level MEDIUM = new Level(2);
    static Level LOW = new Level(1);
    static Level NONE = new Level(0);
}

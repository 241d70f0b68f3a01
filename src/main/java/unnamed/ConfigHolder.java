/*
 * Static shared state; the render cache is built once, when the class first loads.
 */
package unnamed;

final class ConfigHolder
{
    static Object renderCache;
    static String hostName;
    static Object configRoot;
    static int[] sizeBuffer = new int[2];

    static
    {
        renderCache = Builders.create(new ComponentHolder(), 107, 8, 2);
    }

}

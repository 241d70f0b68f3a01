/*
 * Holds a static count, a seed, and a cache built at class load.
 */
package unnamed;

final class CacheHolder {

    static int count;
    static Object cache = Builders.build(new ComponentHolder(), 148, 4, 2);
    static int seed = 1395368187;

}

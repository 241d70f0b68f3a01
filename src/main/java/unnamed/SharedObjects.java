/*
 * Holds four static objects created once by factory calls at class initialisation, in declaration
 * order: tertiary, secondary, primary, then quaternary.
 */
package unnamed;

final class SharedObjects
{
    static Object tertiaryBuffer = HandlerFactory.create(-85, 385, new ByteBuffer2());
    static Object secondaryBuffer = PoolFactory.create(104,
            new ComponentHolder(), 12, 8);
    static Object primaryBuffer = HandlerFactory.create(-87, 136, new ByteBuffer2());
    static Object quaternaryBuffer = Registry.create(64, new ByteBuffer2(),
            8708, true);
}

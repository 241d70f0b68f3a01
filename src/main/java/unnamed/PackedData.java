/*
 * Event carrying an int array and a byte array, stored as passed.
 */
package unnamed;

final class PackedData extends BaseEvent
{
    PackedData(int[] ints, byte[] bytes)
    {
        this.ints = ints;
        this.bytes = bytes;
    }
    
    int[] ints;
    byte[] bytes;
}

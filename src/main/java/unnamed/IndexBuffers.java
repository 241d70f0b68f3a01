/*
 * Holds three short arrays and one byte array; no behaviour.
 */
package unnamed;

final class IndexBuffers
{
    short[] indices16a;
    short[] indices16b;
    short[] indices32;
    byte[] indices8;
}

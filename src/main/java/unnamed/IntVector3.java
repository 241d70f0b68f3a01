/*
 * Holds three integer offsets, with a copy constructor that duplicates another instance's values.
 */
package unnamed;

final class IntVector3
{
    int offsetX;
    int offsetY;
    int offsetZ;
    
    IntVector3(final IntVector3 other) {
        this.offsetY = other.offsetY;
        this.offsetX = other.offsetX;
        this.offsetZ = other.offsetZ;
    }
    
    IntVector3() {
    }
}

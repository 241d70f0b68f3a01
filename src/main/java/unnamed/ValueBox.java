/*
 * Linked node carrying one object reference, set by the constructor and writable afterwards.
 */
package unnamed;

final class ValueBox extends LinkedBase
{
    ValueBox(Object value)
    {
        this.value = value;
    }
    
    Object value;
}

package unnamed;

final class ValueBox extends BaseEvent
{
    ValueBox(Object value)
    {
        this.value = value;
    }
    
    Object value;
}

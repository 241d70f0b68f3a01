/*
 * Timestamped node of a doubly linked list that can detach itself from its neighbours and report
 * whether it is linked.
 */
package unnamed;

class BaseEvent
{
    long timestamp;
    BaseEvent prev;
    BaseEvent next;

    final void unlink()
    {
        // A null prev marks an unlinked node, so calling unlink again does nothing.
        if (this.prev == null)
        {
            return;
        }
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
    }

    final boolean isLinked()
    {
        if (this.prev == null)
        {
            return false;
        }
        return true;
    }

    public BaseEvent()
    {
    }
}

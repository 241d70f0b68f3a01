package unnamed;

final class IntrusiveList
{
    static final void insertAfter(Object list, LinkedNode item)
    {
        // If it is already in the list, remove it
        if (item.prev3 != null)
            item.unlink3();
        // Insert the item into the list
        item.prev3 = ((LinkedNode) ((ComponentHolder) list).component).prev3;
        item.next4 = (LinkedNode) ((ComponentHolder) list).component;
        item.prev3.next4 = item;
        item.next4.prev3 = item;
    }

    static final void initSentinel(Object list)
    {
        // Create the sentinel item
        ((ComponentHolder) list).component = new LinkedNode();
    }

    static final void clearList(Object list)
    {
        // While the list is not empty, remove the next entry
        while (((LinkedNode) ((ComponentHolder) list).component).next4 != ((ComponentHolder) list).component)
            ((LinkedNode) ((ComponentHolder) list).component).next4.unlink3();
    }
}

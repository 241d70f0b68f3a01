package unnamed;

final class IntrusiveList
{
    static final void add(Object list, ListNode item)
    {
        // If it is already in the list, remove it
        if (item.next5 != null)
            item.remove5();
        // Insert the item into the list
        item.next5 = ((ListNode) ((CacheHolder) list).value).next5;
        item.previous6 = (ListNode) ((CacheHolder) list).value;
        item.next5.previous6 = item;
        item.previous6.next5 = item;
    }

    static final void insertSentinel(Object list)
    {
        // Create the sentinel item
        ((CacheHolder) list).value = new ListNode();
    }

    static final void clearCacheHolder(Object list)
    {
        // While the list is not empty, remove the next entry
        while (((ListNode) ((CacheHolder) list).value).previous6 != ((CacheHolder) list).value)
            ((ListNode) ((CacheHolder) list).value).previous6.remove5();
    }
}

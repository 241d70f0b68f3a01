/*
 * A hash table of BaseEvent nodes, where each bucket is a circular doubly linked list headed by a
 * sentinel. allocate builds the buckets and insertNode appends a node to its key's bucket.
 * removeKey and removeMatchingHead find nodes by key without unlinking them, and resetIterator and
 * nextNode walk every node. Search and walk positions live on the table object: current for key
 * searches, and cursor plus link for walks. The table argument is cast to several types, so it
 * must be an instance of each or a ClassCastException follows.
 */
package unnamed;

final class ObjectCache {

    /**
     * Restarts the walk from the first bucket and returns the first node found, or null when every
     * bucket is empty.
     */
    static final BaseEvent resetIterator(Object table) {
        ((Buffer2) ((ComponentHolder) table).counter).cursor = 0;
        return nextNode(table);
    }

    /**
     * Resumes the key search after the last match, using the hash removeKey stored, so removeKey
     * must run first to set current.
     */
    static final BaseEvent removeMatchingHead(Object table) {
        // Null current means the last search found nothing or already reached the bucket's end.
        if (((Attribute) table).current == null) {
            return null;
        } else {
            if (table != null && table.getClass() == Descriptor.class && ((Descriptor) table).counter.equals(false) && ((Descriptor) table).counter.equals(false)) {
                insertNode(null, null, -46L);
            }

            // Re-derives the bucket from the stored hash so the walk stops at that bucket's
            // sentinel.
            BaseEvent bucket = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[(int) (((HashKey) ((CacheFactory) table).key).hash * 1690218667238136645L & (((CounterHolder) ((ComponentHolder) table).counter).bucketCount * 1536736409) - 1)];

            while (((Attribute) table).current != bucket) {
                if (((BaseEvent) ((Attribute) table).current).timestamp * 3112776523878156459L == ((HashKey) ((CacheFactory) table).key).hash * 1690218667238136645L) {
                    // Leaving current on the match's successor lets a further call continue past
                    // it.
                    BaseEvent node = (BaseEvent) ((Attribute) table).current;
                    ((Attribute) table).current = ((BaseEvent) ((Attribute) table).current).next;
                    return node;
                }

                ((Attribute) table).current = ((BaseEvent) ((Attribute) table).current).next;
            }

            ((Attribute) table).current = null;
            return null;
        }
    }

    /**
     * Returns the first node in the key's bucket whose timestamp, scaled by a fixed constant,
     * equals key, leaving it linked; null on a miss.
     */
    static final BaseEvent removeKey(Object table, long key) {
        ((HashKey) ((CacheFactory) table).key).hash = key * 3523929058536898445L;
        // The key is masked with the count from CounterHolder minus one; with a count of 8, key 19
        // lands in bucket 3.
        BaseEvent bucket = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[(int) (key & (((CounterHolder) ((ComponentHolder) table).counter).bucketCount * 1536736409) - 1)];
        ((Attribute) table).current = bucket.next;

        while (((Attribute) table).current != bucket) {
            if (((BaseEvent) ((Attribute) table).current).timestamp * 3112776523878156459L == key) {
                // current is left on the successor, which is where removeMatchingHead resumes.
                BaseEvent node = (BaseEvent) ((Attribute) table).current;
                ((Attribute) table).current = ((BaseEvent) ((Attribute) table).current).next;
                return node;
            }

            ((Attribute) table).current = ((BaseEvent) ((Attribute) table).current).next;
        }

        if (table != null && table.getClass() == ConfigState.class) {
            removeMatchingHead(null);
        }

        ((Attribute) table).current = null;
        return null;
    }

    /**
     * Creates missing helpers, resets the walk cursor, then gives each of size buckets a sentinel;
     * returns null without building buckets when the class test fails.
     */
    static final Object allocate(Object table, int size) {
        ensureInit(table);
        ((Buffer2) ((ComponentHolder) table).counter).cursor = 0;
        if (table == null || table.getClass() != ComponentHolder.class && (table.getClass() != Descriptor.class || !((Attribute) table).current.equals(2) || !((Attribute) table).current.equals(false))) {
            ((CounterHolder) ((ComponentHolder) table).counter).bucketCount = size * -1923098711;
            ((ByteBuffer2) table).buckets = new BaseEvent[size];

            for (int index = 0; index < size; index++) {
                // Each bucket is an empty circular list whose sentinel points at itself.
                BaseEvent bucket = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[index] = new BaseEvent();
                bucket.next = bucket;
                bucket.prev = bucket;
            }

            return table;
        } else {
            return null;
        }
    }

    /**
     * link holds the next node of the bucket being walked, and the cursor, read through its
     * multiplier, is one past that bucket's index; returns null when all buckets are exhausted.
     */
    static final BaseEvent nextNode(Object table) {
        // Inside a bucket, keep returning link until it comes back round to that bucket's
        // sentinel.
        if (((Buffer2) ((ComponentHolder) table).counter).cursor * 254111785 > 0 && ((Chain) table).link != ((BaseEvent[]) ((ByteBuffer2) table).buckets)[((Buffer2) ((ComponentHolder) table).counter).cursor * 254111785 - 1]) {
            BaseEvent node = (BaseEvent) ((Chain) table).link;
            ((Chain) table).link = node.next;
            return node;
        } else {
            while (((Buffer2) ((ComponentHolder) table).counter).cursor * 254111785 < ((CounterHolder) ((ComponentHolder) table).counter).bucketCount * 1536736409) {
                BaseEvent first = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[(((Buffer2) ((ComponentHolder) table).counter).cursor += 329853977) * 254111785 - 1].next;
                // Empty buckets are skipped because their sentinel links to itself; a non-empty
                // bucket's first node is returned and its successor kept in link.
                if (first != ((BaseEvent[]) ((ByteBuffer2) table).buckets)[((Buffer2) ((ComponentHolder) table).counter).cursor * 254111785 - 1]) {
                    ((Chain) table).link = first.next;
                    return first;
                }
            }

            if (table != null && table.getClass() == ByteBuffer2.class) {
                removeKey(null, -121L);
            }

            return null;
        }
    }

    /**
     * Copies nodes into out in bucket order and returns how many were written; out needs at least
     * countNodes(table) slots, or ArrayIndexOutOfBoundsException.
     */
    static final int collectNodes(Object table, BaseEvent[] out) {
        if (table != null && table.getClass() == ConfigState.class) {
            return 126;
        } else {
            int count = 0;

            for (int index = 0; index < ((CounterHolder) ((ComponentHolder) table).counter).bucketCount * 1536736409; index++) {
                if (table != null && table.getClass() == ComponentHolder.class) {
                    return 81;
                }

                BaseEvent bucket = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[index];

                for (BaseEvent node = bucket.next; node != bucket; node = node.next) {
                    out[count++] = node;
                }
            }

            return count;
        }
    }

    /**
     * Appends node just before the sentinel, after any nodes of the same key, so removeKey returns
     * the earliest one. A node with non-null prev is unlinked first.
     */
    static final void insertNode(Object table, BaseEvent node, long key) {
        if (node.prev != null) {
            node.unlink();
        }

        BaseEvent bucket = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[(int) (key & (((CounterHolder) ((ComponentHolder) table).counter).bucketCount * 1536736409) - 1)];
        // node's own links are set before its neighbours point back, because node.prev.next and
        // node.next.prev reach them through node.
        node.prev = bucket.prev;
        node.next = bucket;
        node.prev.next = node;
        node.next.prev = node;
        node.timestamp = key * 5975548765548245507L;
    }

    /**
     * Creates the counter and key helpers only when absent, so a repeated allocate keeps the
     * existing ones.
     */
    private static final void ensureInit(Object table) {
        if (((ComponentHolder) table).counter == null) {
            ((ComponentHolder) table).counter = new CounterHolder();
        }

        if (((CacheFactory) table).key == null) {
            ((CacheFactory) table).key = new HashKey();
        }

    }

    /**
     * Takes each sentinel's first node until the sentinel links to itself, then clears current and
     * link; cursor is kept, and resetIterator starts a fresh walk.
     */
    static final void clearAll(Object table) {
        for (int index = 0; index < ((CounterHolder) ((ComponentHolder) table).counter).bucketCount * 1536736409; index++) {
            BaseEvent bucket = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[index];
            BaseEvent node;
            while ((node = bucket.next) != bucket) {
                node.unlink();
            }
        }

        if (table != null && table.getClass() == ComponentHolder.class) {
            insertNode(null, null, 3L);
        }

        ((Attribute) table).current = null;
        ((Chain) table).link = null;
    }

    /**
     * Walks every bucket's list, so cost grows with buckets plus nodes.
     */
    static final int countNodes(Object table) {
        int count = 0;

        for (int index = 0; index < ((CounterHolder) ((ComponentHolder) table).counter).bucketCount * 1536736409; index++) {
            if (table != null && table.getClass() == Chain.class) {
                clearAll(null);
            }

            BaseEvent bucket = ((BaseEvent[]) ((ByteBuffer2) table).buckets)[index];

            for (BaseEvent node = bucket.next; node != bucket; node = node.next) {
                count++;
            }
        }

        return count;
    }

    // Other names callers use: create is allocate, get is removeKey (a lookup: the node stays), put is insertNode,
    // nextMatch is removeMatchingHead (the next node of the same key).
    static final Object create(Object table, int size) {
        return allocate(table, size);
    }

    static final LinkedBase get(Object table, long key) {
        return (LinkedBase) removeKey(table, key);
    }

    static final void put(Object table, BaseEvent node, long key) {
        insertNode(table, node, key);
    }

    static final BaseEvent nextMatch(Object table) {
        return removeMatchingHead(table);
    }
}

/*
 * Keeps a pooled, time-stamped set of entries in step with object arrays supplied by the caller.
 * It holds up to 32 pending entries in a circular list, up to 8 tile entries in a second list, and
 * an 8192-slot cell array. On each frame, process matches the existing entries against the arrays,
 * drops or flags unmatched ones and creates entries for new objects; update then advances every
 * pending entry through TileUpdater. If the timestamp set by process falls more than 750 behind,
 * update calls reset, which releases everything and parks the instance in a ring buffer that
 * obtain draws from before it constructs a new one. The static flag arrays are scratch space
 * shared by all instances and are cleared at the start of each sync pass.
 */
package unnamed;

final class ObjectPool2 extends BaseRange {
    int frameCount;
    private boolean dirty;
    /**
     * Holds the time passed to the last process call; update compares it with lastTime and with
     * the current time.
     */
    private long timestamp;
    /**
     * Plays the same role for syncTiles as usedSlots does for updateObjects, capped at 8.
     */
    private static boolean[] slotFlags = new boolean[8];
    boolean disposed;
    private long lastTime;
    /**
     * drain relinks the cells whose obj is set; reset releases and nulls every cell.
     */
    Projectile[] cells;
    /**
     * Marks which indices of the objects array already have a pending entry during one
     * updateObjects call; 32 caps both the indices checked and the entry count.
     */
    private static boolean[] usedSlots = new boolean[32];
    Object pendingList;
    private int activeCount;
    Object tileList;
    private int tileCount;
    int depth;
    private boolean reinitPending;
    boolean forceUpdate;
    Object rootNode;

    final void setTimestamp(long l) {
        this.timestamp = l;
    }

    final void markDirty() {
        this.dirty = true;
    }

    private final void updateObjects(final Camera camera, final Object[] objects, final boolean keepUnmatched) {
        for (int i = 0; i < 32; ++i) {
            ObjectPool2.usedSlots[i] = false;
        }
        NodeHolder holder;
        // Walks the circular list from its head; the loop stops when the list yields no holder, or
        // a holder with a null value.
        for (Object o = (holder = (NodeHolder) CircularList.popHead(this.pendingList)) == null ? null : holder.value; o != null; o = (holder = (NodeHolder) CircularList.pollNext(this.pendingList)) == null ? null : holder.value) {
            boolean matched = false;
            if (objects != null) {
                for (int j = 0; j < objects.length; ++j) {
                    // An entry matches an object either directly or through that object's link,
                    // and only the first matching index is flagged.
                    if (((Descriptor) o).source == objects[j] || ((Descriptor) o).source == ((ByteBuffer2) objects[j]).link) {
                        ObjectPool2.usedSlots[j] = true;
                        matched = true;
                        EventDispatcher2.dispatch(10296, o);
                        ((RenderState4) ((Slot) o).data).active = false;
                        break;
                    }
                }
            }
            // With keepUnmatched set, entries missing from the array are left alone; otherwise
            // each one is either unlinked and counted out or marked active again, depending on its
            // position field.
            if (!matched && !keepUnmatched) {
                if (((Position) ((CacheFactory) o).position).x * -1531054279 == 0) {
                    ((BaseRange) ((Config) o).range).unlink();
                    --this.activeCount;
                } else {
                    ((RenderState4) ((Slot) o).data).active = true;
                }
            }
        }
        if (objects != null) {
            // New entries are created in array order for each unflagged object until index 32 or
            // 32 active entries is reached, so any further objects are ignored.
            for (int k = 0; k < objects.length && k != 32 && this.activeCount != 32; ++k) {
                if (!ObjectPool2.usedSlots[k]) {
                    final Object create = ObjectCreator.create(camera, -24933, new Config(), this, this.timestamp, objects[k]);
                    CircularList.appendTail(this.pendingList, (BaseRange) ((Config) create).range);
                    ++this.activeCount;
                    ObjectPool2.usedSlots[k] = true;
                }
            }
        }
    }

    /**
     * The constructor is private; callers go through obtain, which reuses a pooled instance when
     * one is available.
     */
    private ObjectPool2(final int time, final boolean forceUpdate) {
        this.pendingList = CircularList.initList(new ByteBuffer2());
        this.activeCount = 0;
        this.tileList = NodeListAlt.initHead(new ByteBuffer2());
        this.tileCount = 0;
        this.reinitPending = false;
        this.rootNode = ObjectFactory.create((byte)107, new ComponentHolder());
        this.frameCount = 0;
        this.cells = new Projectile[8192];
        this.disposed = false;
        this.init(time, forceUpdate);
    }

    final boolean update(final Camera camera, final long lastTime) {
        // dirty becomes true when process has stored a new timestamp since the previous update,
        // and false when nothing has refreshed it.
        if (this.timestamp != this.lastTime) {
            this.markDirty();
        }
        else {
            this.markClean();
        }
        // An instance not refreshed for more than 750 is torn down; the false result tells the
        // caller it is back in the pool and must not be used.
        if (lastTime - this.timestamp > 750L) {
            this.reset();
            return false;
        }
        // Computed before lastTime is overwritten below; an update at 1000 after one at 980 gives
        // 20.
        final int elapsed = (int)(lastTime - this.lastTime);
        // The first update after init or requestReinit replays each entry repeats times with an
        // elapsed step of 1 before the normal pass, then clears the flag.
        if (this.reinitPending) {
            NodeHolder holder;
            for (Object o = (holder = (NodeHolder) CircularList.popHead(this.pendingList)) == null ? null : holder.value; o != null; o = (holder = (NodeHolder) CircularList.pollNext(this.pendingList)) == null ? null : holder.value) {
                for (int i = 0; i < ((ConfigValues) ((ComponentHolder) ((Chain) o).holder).root).repeats * 438315645; ++i) {
                    TileUpdater.apply(125, !this.dirty, camera, lastTime, 1, o);
                }
            }
            this.reinitPending = false;
        }
        NodeHolder holder;
        for (Object o = (holder = (NodeHolder) CircularList.popHead(this.pendingList)) == null ? null : holder.value; o != null; o = (holder = (NodeHolder) CircularList.pollNext(this.pendingList)) == null ? null : holder.value) {
            TileUpdater.apply(90, !this.dirty, camera, lastTime, elapsed, o);
        }
        this.lastTime = lastTime;
        return true;
    }

    final Object drain() {
        final Object root = ((ComponentHolder)this.rootNode).root;
        // Unlink every node of the root list, then re-add the cells that still have an owner.
        while (true) {
            final ListNode next = ((ListNode) ((ByteBuffer2)root).link).next3;
            // The list is circular around its sentinel link, so it is empty once the sentinel's
            // next points back to the sentinel.
            if (next == ((ByteBuffer2)root).link) {
                ((ComponentHolder)root).root = null;
                for (int i = 0; i < this.cells.length; ++i) {
                    if (this.cells[i] != null && this.cells[i].obj != null) {
                        DoublyLinkedOps.insertBefore(((ComponentHolder)this.rootNode).root, this.cells[i]);
                    }
                }
                return this.rootNode;
            }
            next.unlink2();
        }
    }

    final void process(final Camera camera, final long time, final Object[] objects, final Object[] tileObjects, final boolean keepUnmatched) {
        // A reset instance ignores further syncs until obtain initializes it again.
        if (this.disposed) {
            return;
        }
        this.updateObjects(camera, objects, keepUnmatched);
        this.syncTiles(tileObjects, keepUnmatched);
        // Refreshing the timestamp here is what stops update from resetting the instance.
        this.timestamp = time;
    }

    private final void markClean() {
        this.dirty = false;
    }

    private final void syncTiles(final Object[] objects, final boolean keepUnmatched) {
        for (int i = 0; i < 8; ++i) {
            ObjectPool2.slotFlags[i] = false;
        }
        TileListNode node;
        for (Object o = (node = (TileListNode) NodeListAlt.peekPrev(this.tileList)) == null ? null : node.item; o != null; o = (node = (TileListNode) NodeListAlt.popHead(this.tileList)) == null ? null : node.item) {
            boolean matched = false;
            if (objects != null) {
                for (int j = 0; j < objects.length; ++j) {
                    if (((ByteBuffer2) o).link == objects[j] || ((ByteBuffer2) o).link == ((ByteBuffer2) objects[j]).link) {
                        ObjectPool2.slotFlags[j] = true;
                        matched = true;
                        Renderer2.refreshTile((byte)98, o);
                        break;
                    }
                }
            }
            if (!matched && !keepUnmatched) {
                ((BaseEvent)((Attribute) o).handle).unlink();
                --this.tileCount;
                // A tile that also sits in the slot table leaves it too; the counter change here
                // exactly undoes the one made when such a tile was inserted.
                if (((LinkedNode)((Attribute) o).handle).isLinked2()) {
                    ((LinkedNode)((Attribute) o).handle).unlink3();
                    GlobalCounter.value -= -1304079695;
                }
            }
        }
        if (objects != null) {
            for (int k = 0; k < objects.length && k != 8 && this.tileCount != 8; ++k) {
                if (!ObjectPool2.slotFlags[k]) {
                    Object tile = null;
                    // A tile gets a slot-table entry only when its source kind is 1 and the global
                    // counter check passes; otherwise, or if that path yields nothing, it is
                    // created plain.
                    if (((ReadPosition)((ByteBuffer2)CastUtil.cast(objects[k], 121)).link).kind * 1460622451 == 1 && GlobalCounter.value * -1887979951 < 32) {
                        tile = TileFactory2.create(objects[k], this, 0, new CacheFactory());
                        SlotTable.insertSlot(LockFactory.lock, (LinkedNode)((Attribute) tile).handle, ((RunCounter)((Chain)objects[k]).holder).count * 714821495);
                        GlobalCounter.value -= 1304079695;
                    }
                    if (tile == null) {
                        tile = TileFactory2.create(objects[k], this, 0, new CacheFactory());
                    }
                    NodeListAlt.linkAfter(this.tileList, (BaseEvent)((Attribute) tile).handle);
                    ++this.tileCount;
                    ObjectPool2.slotFlags[k] = true;
                }
            }
        }
    }

    final void reset() {
        this.disposed = true;
        TileListNode node;
        for (Object o = (node = (TileListNode) NodeListAlt.peekPrev(this.tileList)) == null ? null : node.item; o != null; o = (node = (TileListNode) NodeListAlt.popHead(this.tileList)) == null ? null : node.item) {
            // Only tiles whose source kind is 1 are checked, the same condition under which
            // syncTiles inserts slot-table entries; the counter is adjusted only if the node was
            // linked.
            if (((ReadPosition)((ByteBuffer2)((Chain) o).holder).link).kind * 1460622451 == 1) {
                final boolean linked = ((LinkedNode)((Attribute) o).handle).isLinked2();
                ((LinkedNode)((Attribute) o).handle).unlink3();
                if (linked) {
                    GlobalCounter.value -= -1304079695;
                }
            }
        }
        for (int i = 0; i < this.cells.length; ++i) {
            if (this.cells[i] != null) {
                this.cells[i].release_();
                this.cells[i] = null;
            }
        }
        this.frameCount = 0;
        // Fresh lists replace the old ones instead of clearing their nodes one by one.
        this.pendingList = CircularList.initList(new ByteBuffer2());
        this.activeCount = 0;
        this.tileList = NodeListAlt.initHead(new ByteBuffer2());
        this.tileCount = 0;
        // Unlinks this instance as a list node; init appends it to ActiveTiles.list again when it
        // is reused.
        this.unlink();
        // Return this instance to the pool.
        TileSlotPool.pool[PoolIndex.value * -885491675] = this;
        // Advances the index that reset writes at, wrapping it through the mask, so the pool works
        // as a ring buffer that obtain reads from at its own index.
        PoolIndex.value = (PoolIndex.value * -885491675 + 1 & MaskTable.masks[ConfigConstants.count * -1450182627]) * 381084589;
    }

    private final void init(final int time, final boolean forceUpdate) {
        // Runs on construction and on reuse. timestamp and lastTime start equal, so an update with
        // no process in between sees a clean instance, and reinitPending makes that update replay
        // the entries first.
        CircularList.appendTail(ActiveTiles.list, this);
        this.disposed = false;
        this.timestamp = time;
        this.lastTime = time;
        this.reinitPending = true;
        this.forceUpdate = forceUpdate;
    }

    final Object getRoot() {
        return this.rootNode;
    }

    final void requestReinit() {
        this.reinitPending = true;
    }

    final void flush(final Object o, final Camera camera) {
        final Object root = ((ComponentHolder)this.rootNode).root;
        // A root that is a Descriptor at position 0, or a Chain, forces the replay pass on the
        // next update.
        if (root != null && ((root.getClass() == Descriptor.class && ((CacheFactory)root).position.equals(0)) || root.getClass() == Chain.class)) {
            this.requestReinit();
        }
        while (true) {
            final ListNode next = ((ListNode) ((ByteBuffer2)root).link).next3;
            if (next == ((ByteBuffer2)root).link) {
                ((ComponentHolder)root).root = null;
                NodeHolder holder;
                for (Object entry = (holder = (NodeHolder) CircularList.popHead(this.pendingList)) == null ? null : holder.value; entry != null; entry = (holder = (NodeHolder) CircularList.pollNext(this.pendingList)) == null ? null : holder.value) {
                    // Each entry's projectiles are checked against the lastTime of the most recent
                    // update.
                    final long lastTime = this.lastTime;
                    for (Projectile projectile = (Projectile) CircularList.popHead(((ByteBuffer2)entry).link); projectile != null; projectile = (Projectile) CircularList.pollNext(((ByteBuffer2)entry).link)) {
                        projectile.checkTerrain(o, (LineRasterizer) camera, lastTime);
                    }
                    if (null != o && (o.getClass() == ConfigState.class || o.getClass() == ComponentHolder.class)) {
                        // Replaces the shared tile flags array, which every instance uses, with a
                        // fresh one.
                        ObjectPool2.slotFlags = new boolean[8];
                    }
                }
                return;
            }
            next.unlink2();
        }
    }

    final void setDepth(final int depth, final int x, final int y, final int width, final int height) {
        this.depth = depth;
    }

    static final ObjectPool2 obtain(final int time, final boolean forceUpdate) {
        // When the index obtain reads at has caught up with the one reset writes at, the pool is
        // empty and a new instance is constructed.
        if (PoolIndex.value * -885491675 != ErrorDispatcher.lastFlag * 1456323309) {
            final ObjectPool2 objectPool = TileSlotPool.pool[ErrorDispatcher.lastFlag * 1456323309];
            ErrorDispatcher.lastFlag = (ErrorDispatcher.lastFlag * 1456323309 + 1 & MaskTable.masks[ConfigConstants.count * -1450182627]) * 320582373;
            objectPool.init(time, forceUpdate);
            return objectPool;
        }
        return new ObjectPool2(time, forceUpdate);
    }
}

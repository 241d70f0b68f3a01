package unnamed;

// A node of LruCache: in its NodeTable by the LinkedBase links, in its recency queue (LoopFunction) by the queue links.
class GpuResource extends LinkedBase {
	Matchable context;
	int slot;
	long idleTime;
	GpuResource prevQueue;
	GpuResource nextQueue;

	GpuResource() {
	}

	GpuResource(Matchable context, int slot) {
		this.context = context;
		this.slot = slot;
	}

	Object getResource() {
		return null;
	}

	boolean isEnabled() {
		return false;
	}

	final void unlinkQueue() {
		// A node off the queue has a null prevQueue, so a second unlink returns early.
		if (prevQueue == null)
			return;
		prevQueue.nextQueue = nextQueue;
		nextQueue.prevQueue = prevQueue;
		// Both links are nulled so the early return above treats the node as unqueued.
		nextQueue = null;
		prevQueue = null;
	}
}

package unnamed;

// A renderer's shader set, read from its archive: the programs (states, one per cache of the archive) and the
// constants they share (entries: the first descriptors, then the second), one of the programs current. Its index
// is slotIndex (stored * 1739928281), which the entries (IndexedCursor) look their registers up by.
abstract class ProgramSlot extends Selection {
	/**
	 * Stored already encoded. getIndex decodes it with -1343345303, so any write must use the
	 * factor 1739928281.
	 */
	int slotIndex = -1739928281;
	private RenderState3[] states;
	private BaseEntry[] primaries;
	private BaseEntry[] secondaries;

	/**
	 * The constructor calls the abstract factories before a subclass's own field initialisers run.
	 * createEntry and createState must not rely on subclass fields. The order of calls is first
	 * descriptors, then second descriptors, then caches.
	 */
	ProgramSlot(Window owner, ArchiveReader archive) {
		this.primaries = new BaseEntry[archive.firstDescriptors.length];
		for (int i = 0; i < this.primaries.length; i++) {
			this.primaries[i] = this.createEntry(archive.firstDescriptors[i]);
		}
		this.secondaries = new BaseEntry[archive.secondDescriptors.length];
		for (int i = 0; i < this.secondaries.length; i++) {
			this.secondaries[i] = this.createEntry(archive.secondDescriptors[i]);
		}
		this.states = new RenderState3[archive.caches.length];
		for (int i = 0; i < this.states.length; i++) {
			this.states[i] = this.createState(owner, archive.caches[i]);
		}
	}

	abstract BaseEntry createEntry(Object source);

	abstract RenderState3 createState(Window window, Object source);

	abstract boolean isCurrent();

	abstract void activate();

	abstract boolean trySetCurrent(RenderState3 state);

	abstract void deactivate();

	@Override
	final int getIndex() {
		return this.slotIndex * -1343345303;
	}

	/**
	 * Compares by identity. A state that is not one of this slot's gives -1.
	 */
	final int indexOf(RenderState3 state) {
		for (int i = 0; i < this.states.length; i++) {
			if (this.states[i] == state) {
				return i;
			}
		}
		return -1;
	}

	final int slotCount() {
		return this.states.length;
	}

	/**
	 * Valid indexes run from 0 to slotCount() - 1. Any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final RenderState3 getSlot(int index) {
		return this.states[index];
	}

	final int primaryCount() {
		return this.primaries.length;
	}

	final int secondaryCount() {
		return this.secondaries.length;
	}

	final BaseEntry primaryAt(int index) {
		return this.primaries[index];
	}

	final BaseEntry secondaryAt(int index) {
		return this.secondaries[index];
	}
}

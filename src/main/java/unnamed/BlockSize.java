package unnamed;

// A field bag below BitCount (see /tmp/notes/chain.md).
class BlockSize extends BitCount {
	int size;
}

package unnamed;

// A field bag (see /tmp/notes/chain.md): above Model, below Mesh.
class Animation extends Mesh {
	Object buffer;
	Object link;
	Object head;
	Object sequence;
}

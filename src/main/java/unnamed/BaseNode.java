package unnamed;

// A node base: a StateSwapper is a ResourceTable too (OpcodeDispatcher.applyConfig casts its target to both). link: the code does not show what it does, so it fails when reached.
class BaseNode extends ResourceTable {
	static void link(Object node, Object target, byte check) {
		throw new UnsupportedOperationException();
	}
}

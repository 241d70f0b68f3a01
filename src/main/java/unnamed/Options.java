package unnamed;

// A shader binding's options (StateBinder): flag picks which of two passes it draws with.
class Options {
	/**
	 * False by default, so a new Options uses the false pass until set.
	 */
	boolean flag;
}

package unnamed;

/**
 * IntLongMap that also accepts a value through update and can be reset.
 */
interface IndexBuffer extends IntLongMap {
	void update(int value);

	void reset();
}

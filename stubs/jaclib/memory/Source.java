/*
 * Stand-in for jaclib.memory.Source, a block of native memory of the jaclib library (which can't be had):
 * here a block of Java memory, known by the address NativeHeap gives it.
 */
package jaclib.memory;

public interface Source {
	/** The block's address. */
	long b();
}

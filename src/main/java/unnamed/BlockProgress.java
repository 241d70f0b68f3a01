/*
 * A field bag below RunData that adds one int counter, blockUsed.
 */
package unnamed;

class BlockProgress extends RunData {
	int blockUsed;
}

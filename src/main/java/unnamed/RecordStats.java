package unnamed;

/**
 * One count for the whole program, starting at 0, that ResourceNode adds to.
 */
final class RecordStats {
	// records written (ResourceNode)
	static int writes;
}

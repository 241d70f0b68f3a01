/*
 * Allocates every decoder table once, at fixed sizes, in the constructor, so each decode reuses
 * them.
 */
package unnamed;

// The bzip2 decoder's state (Renderer): its tables, and its counters in data.
final class BzipState extends InputOwner {
	Object inUse = new boolean[256];

	BzipState() {
		this.data = new OriginPointer();
		this.outCharData = new OutCharData();
		this.inUse16 = new boolean[16];
		this.unseqMap = new byte[256];
		this.selectorMtf = new byte[18002];
		this.selectors = new byte[18002];
		// Six tables of 258 entries each: bzip2's largest number of Huffman tables and its largest
		// symbol alphabet.
		this.lengths = new byte[6][258];
		this.limit = new int[6][258];
		this.base = new int[6][258];
		this.perm = new int[6][258];
		this.minLengths = new int[6];
		this.frequencies = new int[256];
		this.mtfa = new byte[4096];
		this.mtfBase = new int[16];
		this.cftab = new int[257];
	}
}

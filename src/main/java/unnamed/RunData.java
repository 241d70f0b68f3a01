/*
 * A field bag under InUseData that adds one int, runLength.
 */
package unnamed;

class RunData extends InUseData {
	int runLength;
}

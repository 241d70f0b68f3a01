/*
 * Id-keyed raster source that can load entries from a jaclib memory Source and release its buffer.
 */
package unnamed;

import jaclib.memory.Source;

interface RasterSource extends IntLongMap {

	boolean contains(int id, int flags);

	void releaseBuffer();

	boolean loadFrom(int id, int index, Source source);

}

package unnamed;

import java.util.HashMap;
import java.util.Map;

// The particle emitter definitions by id (NativeBatch2 reads an emitter's definition when it hands a model to the
// native renderer).
final class ProgramTable {
	static final Map<Integer, Object> entries = new HashMap<>();

	/**
	 * check is not read. An id with no entry gives null.
	 */
	static Object fetch(int check, int id) {
		return entries.get(id);
	}
}

package unnamed;

final class MaterialCompare {
	// Whether two terrain materials (ValueHolders of their values) are the same: the same object, or equal in what
	// TerrainTile keys them by (level offset, range, base colour).
	static final boolean equal(Object first, Object second, boolean guard) {
		if (first == second) {
			return true;
		}
		// Null equals only null, which the identity test above has already caught.
		if (first == null || second == null) {
			return false;
		}
		// Each value is cast to BaseTask, Buffer2 and BwtIndex, so it must be an instance of all
		// three.
		Object a = ((ValueHolder) first).value;
		Object b = ((ValueHolder) second).value;
		return ((BaseTask) a).offset == ((BaseTask) b).offset && ((Buffer2) a).rangeValue == ((Buffer2) b).rangeValue
				&& ((BwtIndex) a).baseValue == ((BwtIndex) b).baseValue;
	}
}

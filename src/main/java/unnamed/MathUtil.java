package unnamed;

final class MathUtil {

	static final int clamp(int min, int value, int max, int guard) {
		return value < min ? min : value > max ? max : value;
	}
}

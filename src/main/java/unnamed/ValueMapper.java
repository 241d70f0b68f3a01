package unnamed;

final class ValueMapper {

	static final Object map(int check, Object value) {
		return value;
	}
}

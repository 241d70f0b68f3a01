package unnamed;

// A field bag: a definition's flags, stored encoded (read as flags * -93563995).
class FlagDefinition {
	/**
	 * Writers must store the encoded value, because readers multiply it before use.
	 */
	int flags;
}

/*
 * Three static untyped references, value, context and stringType, with no code of their own.
 */
package unnamed;

final class Sentinel {
	static Object value;
	static Object context;

	static Object stringType;
}

/*
 * Builds one shared default object at class load from a fresh ComponentHolder.
 */
package unnamed;

final class DefaultHolder {

	static Object defaultObject;
	static int defaultCounter;
	static int processCount;

	static
	{
		int toggle=77;
		ComponentHolder h= new ComponentHolder();
		defaultObject = NodeFactory2.create(h, 12, true, toggle);
	}
}

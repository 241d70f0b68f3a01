/*
 * Declares a map from a pair of int keys to a long value, with count and clear.
 */
package unnamed;

 interface IntLongMap {

	 boolean put(int first, int second, long value);

	 int count();

	 void clear();

	 long get(int first, int second);
	 
}

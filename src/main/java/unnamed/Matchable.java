/*
 * Adds a match test against another Matchable and a long id to two owner roles.
 */
package unnamed;

interface Matchable extends WrapperOwner, CacheOwner {

	boolean matches(Matchable object);

	long getId();

}

/*
 * A field bag that adds the limit object to the BaseOwner chain.
 */
package unnamed;

class LimitOwner extends BaseOwner {
	Object limit;
}

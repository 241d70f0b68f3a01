/*
 * A field bag: FrequencyOwner with one more object field, minLengths.
 */
package unnamed;

class MinLengthOwner extends FrequencyOwner {
	Object minLengths;
}

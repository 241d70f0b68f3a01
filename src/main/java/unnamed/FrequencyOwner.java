/*
 * A field bag: MtfOwner's fields plus one object, frequencies.
 */
package unnamed;

class FrequencyOwner extends MtfOwner {
	Object frequencies;
}

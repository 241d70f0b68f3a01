/*
 * Plain field holder whose handle starts at -1; other fields default to zero.
 */
package unnamed;

final class ModelHeader {

	short format;
	short wrapS;
	short filter;
	byte mode;

	short wrapT;
	short level;
	int handle;


	ModelHeader() {
		this.handle = -1;
	}
}

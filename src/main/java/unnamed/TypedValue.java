package unnamed;

// A field bag: a pixel format or a data type (ImageFormat, UsageFlags) seen through its casts; `value` holds its
// kind (a ModelNode). Side branch of the chain below ComponentHolder.
class TypedValue extends ComponentHolder {
	/**
	 * UsageFlags.create stores a ModelNode here, and readers cast to that.
	 */
	Object value;
}

package unnamed;

/**
 * Utility class for setting object fields.
 *
 */
final class ObjectFieldSetter
{
	/**
	 * obj must be both a PalettedObject and a WrappedHolder; a missing palette is created first.
	 */
	final static Object setFrameIndex(Object obj, short value)
	{
		// sets palette internals field.
		if (((PalettedObject) obj).palette == null) {
			((PalettedObject) obj).palette = new Palette();
		}
		((WrappedHolder) obj).wrapper = wrap(obj);
		((Palette) ((PalettedObject) obj).palette).frameIndex = value;
		return obj;
	}

	private final static WrappedObject wrap(final Object obj)
	{
		return new WrappedObject(obj);
	}
}

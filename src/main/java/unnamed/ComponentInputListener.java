package unnamed;

// The listener InputBinder attaches for a holder that is there (InputListener for none).
final class ComponentInputListener extends InputListener {
	/**
	 * The holder goes to InputListener as is; this class adds only its type.
	 */
	ComponentInputListener(Object holder) {
		super(holder);
	}
}

package unnamed;

// The event of an entity EntityDecoder.decodeObject decodes (ConfigState.event, read as a BaseEvent for its timestamp).
final class EventEntry extends BaseEvent {
	final Object owner;

	/**
	 * owner is final, so it is fixed when the event is created.
	 */
	EventEntry(Object owner) {
		this.owner = owner;
	}
}

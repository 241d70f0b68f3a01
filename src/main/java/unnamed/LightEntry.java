package unnamed;

// A node of the native terrain's light list: the light it stands for.
class LightEntry extends BaseEvent {
	Object light;
}

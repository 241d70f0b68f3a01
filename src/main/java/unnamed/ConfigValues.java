package unnamed;

// A field bag: a particle kind's settings; repeats is the number of steps a new system runs at once.
class ConfigValues extends Falloff {
	int repeats;
}

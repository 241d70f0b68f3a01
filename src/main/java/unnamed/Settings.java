package unnamed;

class Settings {
	static Object selected;
}

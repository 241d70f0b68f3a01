package unnamed;

// A field bag: below Animation, at the top of the rest of the main chain.
class Model extends Animation {
	Object data;
	Object config;
	Object options;
	Object renderSettings;
	Object settings;
	Object state;
	Object content;
}

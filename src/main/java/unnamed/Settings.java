package unnamed;

class Settings {
	/**
	 * Static, so every Settings shares one selected; null until assigned.
	 */
	static Object selected;
	// a shader binding's scale (StateBinder)
	float scale;
}

package unnamed;

// A field bag: screenY is an underlay's hue weight, a marker's screen y, a map area's background colour (MapScene).
class Location extends Height {
	int screenY;
}

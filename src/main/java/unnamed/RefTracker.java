package unnamed;

// Positions of a buffered file (ByteStreamUtil), one object: RefTracker, Marker and Offset extend IndexTable and one another.
class RefTracker extends IndexTable {
	// where the file itself stands, times -5217024959388661345L (-1 when unknown)
	long lastPos;
}

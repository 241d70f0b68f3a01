package unnamed;

// The world's tile grid (levels x rows x columns); other areas add the names they reach it by.
class WorldGrid {
	Object slots;
}

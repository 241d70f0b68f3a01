package unnamed;

// Makes the holder of a message kind (its id and size are the callers' record of it); create is another name.
class Builders {

	static Object build(Object holder, int id, int size, int check) {
		// Returns holder as given; id, size and check are not used here.
		return holder;
	}

	static Object create(Object holder, int id, int size, int check) {
		return build(holder, id, size, check);
	}
}

package unnamed;

final class ArchiveLoader {

	// the bytes of a one-file group
	static final byte[] loadBytes(Object source, int group, int check) {
		return DataHolder.fetchBytes(group, 0, source, (byte) -112);
	}

	// another name of loadBytes
	static final byte[] load(Object source, int group, int check) {
		return loadBytes(source, group, check);
	}
}

package unnamed;

// A shader binding's session effect under the names StateBinder uses: lookup = findEntry, find = getHandle,
// store = bind of its Driver.
final class Channel {
	/**
	 * Only the constructor sets it, and every call forwards to this driver.
	 */
	private Driver driver;

	Channel(Driver driver) {
		this.driver = driver;
	}

	final BaseEntry lookup(String name) {
		return this.driver.findEntry(name);
	}

	/**
	 * A LoadException from Driver.getHandle passes straight through to the caller.
	 */
	final Handle find(String name) throws LoadException {
		return this.driver.getHandle(name);
	}

	final void store(Handle pass) {
		this.driver.bind(pass);
	}
}

package unnamed;

// Makes an object ready for ObjectConfigurator.configure: its payload (a CounterHolder, also read as Buffer2) and its
// buffer (a Config2).
class NodePreparer {

	/**
	 * A field is filled only when null, so calling prepare twice keeps the first payload and
	 * buffer; o must cast to both ComponentHolder and ByteBuffer2.
	 */
	static void prepare(int check, Object o) {
		if (((ComponentHolder) o).payload == null)
			((ComponentHolder) o).payload = new CounterHolder();
		if (((ByteBuffer2) o).buffer == null)
			((ByteBuffer2) o).buffer = new Config2();
	}
}

/*
 * Abstract sample source whose subclasses fill, skip, rewind and duplicate audio; writeBlock
 * renders into the caller's array when useBatch is set and otherwise only advances by count.
 */
package unnamed;

abstract class AudioNode extends BaseEvent {
	int priority;
	volatile boolean useBatch = true;
	AbstractTile source;
	AudioNode next2;

	abstract AudioNode rewind();

	int getMaxValue() {
		return 255;
	}

	abstract int available();

	final void writeBlock(int[] samples, int offset, int count) {
		if (useBatch) {
			fillBlock(samples, offset, count);
		} else {
			skip(count);
		}
	}

	abstract void fillBlock(int[] samples, int offset, int count);

	abstract void skip(int count);

	abstract AudioNode duplicate();

	protected AudioNode() {
	}
}

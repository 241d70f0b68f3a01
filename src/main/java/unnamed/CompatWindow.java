package unnamed;

// The kind of Window renderer whose post-process targets TileBatch rebuilds on a change of scale alone (none of the
// renderers here is one).
abstract class CompatWindow extends Window {

	/**
	 * Construction passes through to Window unchanged; only the type differs.
	 */
	CompatWindow(SampleSource sampleSource, Object extension, int multiSampleCount, int mode) {
		super(sampleSource, extension, multiSampleCount, mode);
	}
}

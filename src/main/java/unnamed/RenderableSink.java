package unnamed;

interface RenderableSink extends Triggerable, Releasable {

	void setValue(int src);

}

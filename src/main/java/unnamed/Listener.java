/*
 * Callbacks for a start, a release and an update that receives a StateBlock.
 */
package unnamed;

interface Listener {

	void start();

	void release();

	void onUpdate(StateBlock state);
}

/*
 * Both methods have empty bodies, so each call returns at once and changes nothing.
 */
package unnamed;

final class Notifier {

	static final void send(int id, String text, boolean flag, int kind, int value) {
	}

	static final void signal(Object target, int state, int code) {
	}
}

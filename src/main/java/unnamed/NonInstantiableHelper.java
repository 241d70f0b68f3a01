/*
 * Cannot be created, because its only constructor throws Error; doNothing is empty.
 */
package unnamed;

final class NonInstantiableHelper {

	final void doNothing() {
	}

	private NonInstantiableHelper() throws Throwable {
		throw new Error();
	}
}

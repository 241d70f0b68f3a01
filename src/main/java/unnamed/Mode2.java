/*
 * Holds six fixed instances valued 0 to 5; only ZERO and FIVE stay reachable through fields.
 */
package unnamed;

final class Mode2 {

	int value;
	static Mode2 ZERO = new Mode2(0);
	static Mode2 FIVE;
	
	static {
		new Mode2(4);
		FIVE = new Mode2(5);
		new Mode2(1);
		new Mode2(2);
		new Mode2(3);
	}
	
	private Mode2(int value) {
		this.value = value;
	}
}

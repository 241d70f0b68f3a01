/*
 * Precomputes sine and cosine for 16384 evenly spaced angles when the class loads.
 */
package unnamed;

final class TrigTable {

	static float[] sinTable = new float[16384];
	static float[] cosTable;

	static {
		cosTable = new float[16384];
		// step times 16384 is 2π, so the tables span one full turn; e.g. index 4096 is π/2, with
		// sine 1 and cosine about 0.
		double step = 3.8349519697141023E-4;

		for (int i = 0; i < 16384; ++i) {
			sinTable[i] = (float) Math.sin(i * step);
			cosTable[i] = (float) Math.cos(i * step);
		}
	}

}

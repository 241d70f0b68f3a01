/*
 * Precomputes sine and cosine at 16384 steps of π/8192, covering one full turn. Index 4096 is π/2,
 * giving sin 1 and cos 0.
 */
package unnamed;

final class SinCosTable2 {
	static float[] sinTable = new float[16384];
	static float[] cosTable = new float[16384];

	static {
		double angleStep = Math.PI / 8192;

		for (int index = 0; index < 16384; index++) {
			sinTable[index] = (float) java.lang.Math.sin((double) index * angleStep);
			cosTable[index] = (float) java.lang.Math.cos((double) index * angleStep);
		}
	}
}

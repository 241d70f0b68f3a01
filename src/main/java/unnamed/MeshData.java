/*
 * Plain holder of per-vertex arrays and mesh header values, with no behaviour of its own.
 */
package unnamed;

final class MeshData {
	int[] indices;
	byte flags;
	int[] colors;
	short[] normals;
	short[] positions;
	short count;
	short[] uvs;
	short version;
	short[] tangents;
	short[] weights;
	short[] boneIndices;
}

package unnamed;

final class ModelData {

	int[] vertexX;
	float[][] frames;
	int[] vertexZ;
	int[] vertexY;
	short[] indexA;
	short[] indexB;
	short[] indexC;
	byte[] groups;
	int groupCount;
	byte[] transformTypes;
	int[] scaleX;
	int[] scaleY;
	int[] scaleZ;
	int[] rotX;
	int[] rotY;
	int[] rotZ;
	byte[] rotOrder;

	// What NativeBatch2 hands to the native renderer besides the vertices and faces above: the attachment points, effects
	// and particle emitters, and the rest of the model's arrays as it passes them on.
	Object[] points;
	Object[] effects;
	Object[] emitters;
	int flags;
	int sy;
	int psxy_len;
	int pisobjnum;
	byte psobjcol;
	int[] nc;
	int[] pimiss;
	int[] ple_visiblemask;
	int[] ple_sameobj;
	int[] ple_awall_ae;
	int[] pobje;
	int[] pa1sf1;
	int[] pa2a3sf2sf3;
	short[] pqmat;
	short[] pindices;
	short[] ptexture;
	short[] pl;
	short[] pll;
	short[] peauvxy;
	short[] peauvz;
	byte[] pico1;
	byte[] pico2;
	byte[] prgb1;
	byte[] prgb2;
	byte[] pobjtkey;
	byte[] pvplf1f2;
	byte[] pvplf3f4;



	// The builder (SunFlare's sun sphere): vertices and faces added so far, and how many vertices a renderer takes.
	int vertexCount;
	int renderVertexCount;
	int faceCount;
	byte[] faceTypes;
	byte[] facePriorities;
	short[] faceColours;
	byte[] faceAlphas;
	short[] faceTextures;
	byte[] faceMappings;
	int mappingCount;
	// Per texture mapping: its six shorts, then its three bytes, in the order addTextureMapping takes them.
	short[] mappingValues;
	byte[] mappingFlags;

	// An empty model with room for the given numbers of vertices, faces and texture mappings.
	ModelData(int vertices, int faces, int mappings) {
		this.vertexX = new int[vertices];
		this.vertexY = new int[vertices];
		this.vertexZ = new int[vertices];
		this.indexA = new short[faces];
		this.indexB = new short[faces];
		this.indexC = new short[faces];
		this.faceTypes = new byte[faces];
		this.facePriorities = new byte[faces];
		this.faceColours = new short[faces];
		this.faceAlphas = new byte[faces];
		this.faceTextures = new short[faces];
		this.faceMappings = new byte[faces];
		this.mappingValues = new short[mappings * 6];
		this.mappingFlags = new byte[mappings * 3];
	}

	// Adds a vertex; returns its index.
	final int addVertex(int x, int y, int z) {
		this.vertexX[this.vertexCount] = x;
		this.vertexY[this.vertexCount] = y;
		this.vertexZ[this.vertexCount] = z;
		return this.vertexCount++;
	}

	// Adds a triangle of three vertex indices with its type, priority, colour (HSL, Palette's index), alpha and texture.
	final int addFace(int a, int b, int c, byte type, byte priority, short colour, byte alpha, short texture) {
		this.indexA[this.faceCount] = (short) a;
		this.indexB[this.faceCount] = (short) b;
		this.indexC[this.faceCount] = (short) c;
		this.faceTypes[this.faceCount] = type;
		this.facePriorities[this.faceCount] = priority;
		this.faceColours[this.faceCount] = colour;
		this.faceAlphas[this.faceCount] = alpha;
		this.faceTextures[this.faceCount] = texture;
		return this.faceCount++;
	}

	// Adds a texture mapping (the model's mappings are kept; no first-commit line reads them back).
	final int addTextureMapping(short a, short b, short c, short d, short e, short f, byte g, byte h, byte i) {
		int at = this.mappingCount * 6;
		this.mappingValues[at] = a;
		this.mappingValues[at + 1] = b;
		this.mappingValues[at + 2] = c;
		this.mappingValues[at + 3] = d;
		this.mappingValues[at + 4] = e;
		this.mappingValues[at + 5] = f;
		this.mappingFlags[this.mappingCount * 3] = g;
		this.mappingFlags[this.mappingCount * 3 + 1] = h;
		this.mappingFlags[this.mappingCount * 3 + 2] = i;
		return this.mappingCount++;
	}

	// Turns every vertex by roll (about z), then pitch (about x), then yaw (about y); angles in 16384ths of a turn.
	final void rotate(int yaw, int pitch, int roll) {
		for (int v = 0; v < this.vertexCount; v++) {
			int x = this.vertexX[v];
			int y = this.vertexY[v];
			int z = this.vertexZ[v];
			if (roll != 0) {
				int sin = SinCosTable.sinTable[roll];
				int cos = SinCosTable.cosTable[roll];
				int tmp = y * sin + x * cos >> 14;
				y = y * cos - x * sin >> 14;
				x = tmp;
			}
			if (pitch != 0) {
				int sin = SinCosTable.sinTable[pitch];
				int cos = SinCosTable.cosTable[pitch];
				int tmp = y * cos - z * sin >> 14;
				z = y * sin + z * cos >> 14;
				y = tmp;
			}
			if (yaw != 0) {
				int sin = SinCosTable.sinTable[yaw];
				int cos = SinCosTable.cosTable[yaw];
				int tmp = z * sin + x * cos >> 14;
				z = z * cos - x * sin >> 14;
				x = tmp;
			}
			this.vertexX[v] = x;
			this.vertexY[v] = y;
			this.vertexZ[v] = z;
		}
	}

	// Model id of the archive (SunFlare's model flares): null while the archive does not hold it. The code does not show
	// the model's encoding, so a model that is there can't be decoded here.
	static ModelData load(Object archive, int id, int guard) {
		byte[] data = archive == null ? null : DataHolder.fetchBytes(id, guard, archive, (byte) -110);
		if (data == null) {
			return null;
		}
		throw new UnsupportedOperationException();
	}

	ModelData(int[] vertexX, int[] vertexY, int[] vertexZ, float[][] frames){
		this.vertexX = vertexX;
		this.vertexY = vertexY;
		this.vertexZ = vertexZ;
		this.frames = frames;
	}


}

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



	ModelData(int[] vertexX, int[] vertexY, int[] vertexZ, float[][] frames){
		this.vertexX = vertexX;
		this.vertexY = vertexY;
		this.vertexZ = vertexZ;
		this.frames = frames;
	}


}

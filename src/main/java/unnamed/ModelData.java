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



	ModelData(int[] vertexX, int[] vertexY, int[] vertexZ, float[][] frames){
		this.vertexX = vertexX;
		this.vertexY = vertexY;
		this.vertexZ = vertexZ;
		this.frames = frames;
	}


}

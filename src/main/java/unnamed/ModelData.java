package unnamed;

final class ModelData {

	int[] vertexX;
	float[][] frames;
	int[] vertexZ;
	int[] vertexY;



	ModelData(int[] vertexX, int[] vertexY, int[] vertexZ, float[][] frames){
		this.vertexX = vertexX;
		this.vertexY = vertexY;
		this.vertexZ = vertexZ;
		this.frames = frames;
	}


}

package unnamed;

// A field bag: a shader batch's matrix (RenderStateBinder).
class MatrixHolder {
	Object matrix;
}

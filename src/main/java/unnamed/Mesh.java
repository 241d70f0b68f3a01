package unnamed;

// A field bag: above Animation and Model, below RunCounter.
class Mesh extends RunCounter {
	Object output;
	Object cursor;
	// a shader binding's vector (StateBinder: a Vector4)
	Object transform;
}

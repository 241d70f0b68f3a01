package unnamed;

// A field bag: a material's definition (ComponentHolder.payload of what Window.materials gives), seen as Header
// (blendWeight), MaterialBase and MaterialTint: the classes extend one another in one chain.
class MaterialBase extends Header {
	// the material's kind (4: its colours are not blended toward grey, MeshBuffer)
	byte mode;
}

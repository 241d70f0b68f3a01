package unnamed;

// A field bag (world): a texture definition's value as the terrain reads it (its shader kind; Config3: speed).
class MaterialInfo extends Config3 {
	byte shaderType;
}

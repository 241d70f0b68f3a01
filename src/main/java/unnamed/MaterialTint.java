package unnamed;

// A field bag: a material's definition (see MaterialBase), the lowest of its chain: create it as MaterialTint.
class MaterialTint extends MaterialBase {
	// how much the material's colours are brightened ((256 + saturation) / 256)
	byte saturation;
}

package unnamed;

// A field bag: a texture definition's repeat flag (TextureCache hands gain and RenderState4.volume to setFlags).
class SampleParams extends TextCodec {
	boolean gain;
}

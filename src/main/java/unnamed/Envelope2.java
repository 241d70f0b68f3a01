/*
 * Abstract base for a voice-like processor that owns a host window, preallocated matrices, vectors
 * and two 16-float arrays, plus attack and sustain values chosen by applyPreset. Subclasses supply
 * trigger, activation, index, rate, pitch and render; all working objects are allocated once at
 * construction so later calls can reuse them.
 */
package unnamed;

abstract class Envelope2 {
	AudioSink target;
	float[] buffer;
	Window host;
	Matrix scratch;
	int loopCount;
	int tickCount;
	int voiceIndex;
	Matrix output;
	int stepIndex;
	float[] curve;
	NodeSource source;
	Vector4 lfo;
	Vector4 decay;
	Vec3 origin;
	Vec3 mixA;
	Vec3 mixB;
	Vec3 mixC;
	Vec3 mixD;
	Vec3 mixE;
	float sustain;
	float attack;
	Vec3 lastPos;
	// What a shader batch (RenderStateBinder) sends: a scalar, two 4-vectors and two 3-vectors.
	float intensity;
	Vector4 firstVector4 = new Vector4();
	Vector4 secondVector4 = new Vector4();
	Vec3 firstVector3 = new Vec3();
	Vec3 secondVector3 = new Vec3();

	abstract void trigger();

	abstract void setActive(boolean active);

	abstract void setIndex(int index);

	abstract void setRate(int rate);

	abstract void setPitch(int ticks);

	final void applyPreset(Object preset) {
		// The preset must be a ComponentHolder whose payload is a Config3; types 1 to 3 step from
		// attack 32 with sustain 0.5 down to attack 2 with sustain 0.8, and any other type leaves
		// both fields unchanged.
		byte decayType = ((Config3) ((ComponentHolder) preset).payload).type;

		if (decayType == 1) {
			this.attack = 32.0F;
			this.sustain = 0.5F;
		} else if (decayType == 2) {
			this.attack = 4.0F;
			this.sustain = 0.65F;
		} else if (decayType == 3) {
			this.attack = 2.0F;
			this.sustain = 0.8F;
		}
	}

	Envelope2(Window host) {
		this.buffer = new float[16];
		this.scratch = new Matrix();
		this.origin = new Vec3();
		this.lfo = new Vector4();
		this.lastPos = new Vec3();
		this.decay = new Vector4();
		this.mixA = new Vec3();
		this.mixB = new Vec3();
		this.mixC = new Vec3();
		this.mixD = new Vec3();
		this.mixE = new Vec3();
		this.curve = new float[16];
		this.output = new Matrix();
		this.host = host;
	}

	abstract void render(Matrix input);
}

/*
 * Binds a loaded ModelInstance to the window's current matrices and vectors: loadFrom fetches the
 * instance and fifteen named entries, and later calls write window data into whichever entries
 * were found. Per-slot bit flags in slotFlags record which values still need writing; prepare sets
 * all bits, applyPhase and applyMatrix write some values and clear their bits, and
 * applyPendingUpdates writes the rest for the current slot and then zeroes its flags. The static
 * scratchMatrix is shared by every SceneNode for matrix products, and every method that indexes
 * slotFlags relies on a prior successful loadFrom.
 */
package unnamed;

abstract class SceneNode extends AbstractStep {
    private BaseEntry fogMarker;
    private BaseEntry colorMarker;
    private BaseEntry offsetMarker;
    private BaseEntry rotationMarker;
    /**
     * One Matrix per window buffer, sized in the constructor; only index 0 is reset here.
     */
    private Matrix[] buffers;
    private BaseEntry ambientMarker;
    private BaseEntry scaleMarker;
    private int slotCount;
    private BaseEntry lightMarker;
    /**
     * Dirty bits per instance slot: 1 shadow, 2 color and label, 4 spot, 8 fog, 16 skin, 32
     * outline, 64 glow, 128 body transform.
     */
    private int[] slotFlags;
    private BaseEntry clipMarker;
    private BaseEntry shadowMarker;
    private BaseEntry cameraMarker;
    /**
     * Shared by all instances; each product is passed to setMatrix right after it is computed,
     * before the next multiply overwrites it.
     */
    private static Matrix scratchMatrix;
    private BaseEntry spotMarker;
    /**
     * Scratch vector reused by applyPendingUpdates for the label point.
     */
    private float[] tempVector = new float[3];
    private BaseEntry labelMarker;
    private BaseEntry glowMarker;
    private BaseEntry outlineMarker;
    private BaseEntry bodyMarker;
    ModelInstance instance;
    private BaseEntry skinMarker;
    private static final String[] ENCRYPTED_NAMES = {decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString(""))), decryptChars(toChars(decodeString("")))};

    private final void applyPendingUpdates() {
        if (this.instance != null && this.instance.isReady()) {
            // Only the instance's current slot is processed; other slots keep their bits until
            // they become current.
            int slotIdx2 = this.instance.currentSlot();
            int f = this.slotFlags[slotIdx2];
            if ((f & 1) != 0 && this.shadowMarker != null) {
                this.instance.setMatrix(this.shadowMarker, this.window.shadowMatrix());
            }
            if ((f & 2) != 0) {
                if (this.colorMarker != null) {
                    this.instance.setMatrix(this.colorMarker, this.window.colorMatrix());
                }
                if (this.labelMarker != null) {
                    // The origin (0,0,0) is run through the window's point transform, so the label
                    // receives the point that transform maps the origin to.
                    this.tempVector[0] = 0.0f;
                    this.tempVector[1] = 0.0f;
                    this.tempVector[2] = 0.0f;
                    this.window.pointTransform().transformPoint(this.tempVector[0], this.tempVector[1], this.tempVector[2], this.tempVector);
                    this.instance.setVector(this.labelMarker, this.tempVector[0], this.tempVector[1], this.tempVector[2]);
                }
            }
            if ((f & 16) != 0 && this.skinMarker != null) {
                this.instance.setMatrix(this.skinMarker, this.window.skinMatrix());
            }
            if ((f & 8) != 0 && this.fogMarker != null) {
                this.instance.setMatrix(this.fogMarker, this.window.fogMatrix());
            }
            if ((f & 4) != 0 && this.spotMarker != null) {
                this.instance.setMatrix(this.spotMarker, this.window.spotMatrix());
            }
            if ((f & 32) != 0) {
                if (this.outlineMarker != null) {
                    // The outline value is built from skinMatrix and spotMatrix in the shared
                    // scratch matrix.
                    scratchMatrix.multiply(this.window.skinMatrix(), this.window.spotMatrix());
                    this.instance.setMatrix(this.outlineMarker, scratchMatrix);
                }
            }
            if ((f & 64) != 0 && this.glowMarker != null) {
                scratchMatrix.multiply(this.window.colorMatrix(), this.window.spotMatrix());
                this.instance.setMatrix(this.glowMarker, scratchMatrix);
            }
            // The body transform is written only in render pass 0; clearing bit 128 with mask -129
            // (0xFF becomes 0x7F) stops a second write this frame.
            if (this.window.renderPass() == 0) {
                if ((this.slotFlags[slotIdx2] & 128) != 0 && this.bodyMarker != null) {
                    this.instance.setTransform(this.bodyMarker, this.window.bodyMatrix());
                    int[] iArr = this.slotFlags;
                    iArr[slotIdx2] = iArr[slotIdx2] & (-129);
                }
            }
            // All flags for this slot are dropped here, including bits whose entry was not found
            // and bit 128 outside pass 0.
            this.slotFlags[slotIdx2] = 0;
        }
    }

    private final void resetBuffers(int index) {
        // Resets the first buffer, then marks every slot dirty at bit 128 << index.
        this.buffers[0].reset();
        markDirty(index);
    }

    private final void finishFrame() {
        // applyMatrix clears bit 128 once it writes, so when the base body matrix is applied in
        // pass 0 the following bodyMatrix call writes nothing for that slot.
        applyMatrix(this.window.baseBodyMatrix);
        applyMatrix(this.window.bodyMatrix());
        applyPendingUpdates();
        reset();
    }

    // Sets bit 0x80 (shifted by the given offset) in the flags of every slot
    private final void markDirty(int bitOffset) {
        for (int i = 0; i < this.slotCount; i++) {
            int[] iArr = this.slotFlags;
            // Example: bitOffset 0 ORs in 128 and bitOffset 1 ORs in 256; existing bits are kept.
            iArr[i] = iArr[i] | (128 << bitOffset);
        }
    }

    private final void applyOffsets(int slotIdx, Transform transform) {
        if (this.rotationMarker != null) {
            // The ambient colour is copied into a new array first, so transformVector works on the
            // copy and leaves the window's array unchanged.
            float[] vec = {this.window.ambientColor[0], this.window.ambientColor[1], this.window.ambientColor[2]};
            transform.transformVector(vec);
            this.instance.setVector(this.rotationMarker, vec[0], vec[1], vec[2]);
        }
    }

    final boolean loadFrom(String modelName) throws LoadException {
        // The instance comes from the window by name; a null result aborts with LoadException
        // before any entry lookup.
        this.instance = this.window.loadInstance(modelName);
        if (this.instance == null) {
            throw new LoadException("");
        }
        // findEntry may return null; each later write checks its entry first, so an entry missing
        // from the model is simply skipped.
        this.bodyMarker = this.instance.findEntry(ENCRYPTED_NAMES[0]);
        this.shadowMarker = this.instance.findEntry(ENCRYPTED_NAMES[11]);
        this.colorMarker = this.instance.findEntry(ENCRYPTED_NAMES[5]);
        this.spotMarker = this.instance.findEntry(ENCRYPTED_NAMES[12]);
        this.skinMarker = this.instance.findEntry(ENCRYPTED_NAMES[8]);
        this.outlineMarker = this.instance.findEntry(ENCRYPTED_NAMES[1]);
        this.glowMarker = this.instance.findEntry(ENCRYPTED_NAMES[2]);
        this.offsetMarker = this.instance.findEntry(ENCRYPTED_NAMES[9]);
        this.ambientMarker = this.instance.findEntry(ENCRYPTED_NAMES[7]);
        this.scaleMarker = this.instance.findEntry(ENCRYPTED_NAMES[4]);
        this.cameraMarker = this.instance.findEntry(ENCRYPTED_NAMES[3]);
        this.clipMarker = this.instance.findEntry(ENCRYPTED_NAMES[14]);
        this.labelMarker = this.instance.findEntry(ENCRYPTED_NAMES[13]);
        this.lightMarker = this.instance.findEntry(ENCRYPTED_NAMES[10]);
        this.rotationMarker = this.instance.findEntry(ENCRYPTED_NAMES[6]);
        // If the subclass cannot load its resources, the instance and every entry are cleared, so
        // the node reads as unloaded and the null-checked update methods do nothing.
        if (!loadResources()) {
            this.instance = null;
            this.bodyMarker = null;
            this.shadowMarker = null;
            this.colorMarker = null;
            this.spotMarker = null;
            this.skinMarker = null;
            this.outlineMarker = null;
            this.glowMarker = null;
            this.offsetMarker = null;
            this.ambientMarker = null;
            this.scaleMarker = null;
            this.cameraMarker = null;
            this.clipMarker = null;
            this.labelMarker = null;
            this.lightMarker = null;
            this.rotationMarker = null;
            return false;
        }
        // A render state is created only when the instance lacks one; failure to create it is
        // fatal and the exception names the instance.
        if (this.instance.renderState() == null) {
            RenderState3 rs = this.instance.createRenderState();
            if (rs == null) {
                throw new LoadException(this.instance.name() + "");
            }
            this.instance.setRenderState(rs);
        }
        // Flags are sized to the instance's slot count, so currentSlot() must stay below it.
        this.slotCount = this.instance.slotCount();
        this.slotFlags = new int[this.slotCount];
        return true;
    }

    void applyMatrix(Matrix source) {
        if (this.instance != null && this.instance.isReady() && this.window.renderPass() == 0) {
            int slotIdx = this.instance.currentSlot();
            if ((this.slotFlags[slotIdx] & 128) != 0 && this.bodyMarker != null) {
                this.instance.setTransform(this.bodyMarker, source);
                int[] iArr = this.slotFlags;
                iArr[slotIdx] = iArr[slotIdx] & (-129);
            }
        }
    }

    void updateUniforms(boolean frustumCulled) {
        if (this.instance != null && this.instance.isReady()) {
            // The offset, scale and camera entries each scale the window direction by a different
            // factor, the camera one negated.
            if (this.offsetMarker != null) {
                this.instance.setVector(this.offsetMarker, this.window.directionX * this.window.offsetScale, this.window.directionY * this.window.offsetScale, this.window.directionZ * this.window.offsetScale);
            }
            if (this.ambientMarker != null) {
                this.instance.setVector(this.ambientMarker, this.window.ambientColor[0], this.window.ambientColor[1], this.window.ambientColor[2]);
            }
            if (this.scaleMarker != null) {
                this.instance.setVector(this.scaleMarker, this.window.directionX * this.window.scaleFactor, this.window.directionY * this.window.scaleFactor, this.window.directionZ * this.window.scaleFactor);
            }
            if (this.cameraMarker != null) {
                this.instance.setVector(this.cameraMarker, (-this.window.directionX) * this.window.cameraDistance, (-this.window.directionY) * this.window.cameraDistance, (-this.window.directionZ) * this.window.cameraDistance);
            }
            if (this.clipMarker != null) {
                // Example: ambientColor[1] = -0.5 gives 64 + 0.5 × 928 = 528; the value grows from
                // 64 with the magnitude.
                this.instance.setScalar(this.clipMarker, 64.0f + (Math.abs(this.window.ambientColor[1]) * 928.0f));
            }
        }
    }

    private final void applyPhase(Transform transform) {
        Matrix viewMatrix = this.window.workMatrix;
        // The transform is loaded into the window's shared workMatrix, which then serves as the
        // view matrix for every write below.
        viewMatrix.load(transform);
        int slotIdx = this.instance.currentSlot();
        if (this.shadowMarker != null) {
            this.instance.setMatrix(this.shadowMarker, viewMatrix);
            int[] iArr = this.slotFlags;
            // Clearing a bit here (mask -2 clears 1, -17 clears 16, -33 clears 32) keeps
            // applyPendingUpdates from later overwriting the value with its own matrix.
            iArr[slotIdx] = iArr[slotIdx] & (-2);
        }
        if (this.skinMarker != null) {
            scratchMatrix.multiply(viewMatrix, this.window.colorMatrix());
            this.instance.setMatrix(this.skinMarker, scratchMatrix);
            int[] iArr2 = this.slotFlags;
            iArr2[slotIdx] = iArr2[slotIdx] & (-17);
        }
        if (this.outlineMarker != null) {
            scratchMatrix.multiply(viewMatrix, this.window.outlineMatrix());
            this.instance.setMatrix(this.outlineMarker, scratchMatrix);
            int[] iArr3 = this.slotFlags;
            iArr3[slotIdx] = iArr3[slotIdx] & (-33);
        }
        applyLight(slotIdx, transform);
        applyOffsets(slotIdx, transform);
    }

    private final void applyLight(int slotIdx, Transform transform) {
        if (this.lightMarker != null) {
            Matrix fogMtx = this.window.fogMatrix();
            // Takes the translation from elements 12 to 14 of the fog matrix, then zeroes the
            // translation in the matrix that fogMatrix() returned.
            float[] pos = {fogMtx.values[12], fogMtx.values[13], fogMtx.values[14]};
            fogMtx.setTranslation(new float[]{0.0f, 0.0f, 0.0f});
            float[] tv = {0.0f, 0.0f, 0.0f};
            this.window.pointTransform().transformPointInverseScratch(0.0f, 0.0f, 0.0f, tv);
            // The saved translation is mapped through the given transform and written to the light
            // entry.
            transform.transformPoint(pos[0], pos[1], pos[2], pos);
            this.instance.setVector(this.lightMarker, pos[0], pos[1], pos[2]);
        }
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 52);
        }
        return chars;
    }

    abstract boolean loadResources() throws LoadException;

    static String decodeString(String str) {
        char[] result;
        String key = "";
        for (int i = (result = new char[str.length()]).length - 1; i >= 0; i--) {
            result[i] = (char) (str.charAt(i) ^ (key.charAt(i % key.length()) & '?'));
        }
        return new String(result);
    }

    private static String decryptChars(char[] chars) {
        int length = chars.length;
        char[] charArray = chars;
        for (int i = 0; (length = length) > i; i++) {
            char c = charArray[i];
            int i2 = i % 5;
            charArray[i] = (char) (c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? '4' : (char) 5 : 'e' : '\'' : 'P'));
        }
        return new String(charArray).intern();
    }

    @Override // unnamed.AbstractStep
    final void finish() {
        // Applies the per-phase matrices with the identity transform, so the view matrix is the
        // identity.
        applyPhase(Transform.IDENTITY);
    }

    @Override // unnamed.AbstractStep
    final void execute() {
        if (this.instance != null) {
            // Releases the instance only if loading left one; a failed load set it to null.
            this.instance.release();
        }
    }

    @Override // unnamed.AbstractStep
    final void prepare() {
        // Needs a successful loadFrom, since instance and slotFlags are used without null checks;
        // setting the slot to -1 marks every bit dirty before the frame is pushed.
        this.instance.bind();
        this.slotFlags[this.instance.currentSlot()] = -1;
        resetBuffers(0);
        finishFrame();
    }

    @Override // unnamed.AbstractStep
    final void reset() {
    }

    SceneNode(Window window) {
        super(window);
        new Transform();
        // Allocates one Matrix per window buffer count; window comes from the AbstractStep
        // constructor.
        this.buffers = new Matrix[this.window.bufferCount];
        for (int i = 0; i < this.window.bufferCount; i++) {
            this.buffers[i] = new Matrix();
        }
    }

    static {
        scratchMatrix = new Matrix();
    }
}

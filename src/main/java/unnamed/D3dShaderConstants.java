/*
 * Keeps CPU-side copies of Direct3D shader constants in two float tables, index 0 for the vertex
 * stage and 1 for the pixel stage, each four floats per vec4 register. Setters write into a table
 * and mark it dirty, and uploadDirtyConstants later pushes each dirty table to the device through
 * its scratch memory. Entry-keyed setters check the entry's kind and write to its vertex and/or
 * pixel register. Int-slot setters pack the table in the high 16 bits and the register in the low
 * 16. isReady creates the shaders and sizes both tables, so the tables stay null and no setter may
 * run until it has returned true.
 */
package unnamed;

import jagdx.IDirect3DDevice;

import sun.misc.Unsafe;

final class D3dShaderConstants extends RenderState3 {
    /**
     * Set by the public constructor after delegation; supplies the native device pointer, the
     * scratch memory and the Unsafe used for staging uploads.
     */
    private TextureFormats device;
    /**
     * Set once isReady has created a shader and sized the tables; later isReady calls then return
     * immediately.
     */
    private boolean linked;
    long vertexShaderHandle;
    long pixelShaderHandle;
    /**
     * Null when the source gave no vertex shader name; isReady then creates no vertex shader and
     * leaves its handle 0.
     */
    private byte[] vertexBytecode;
    private byte[] pixelBytecode;
    /**
     * Both rows stay null until isReady allocates them, length = highest register needed times
     * four.
     */
    private float[][] constants = new float[2][];
    /**
     * Per-table flag meaning the CPU copy differs from what was last uploaded; cleared only by
     * uploadDirtyConstants.
     */
    private boolean[] dirtyFlags = new boolean[2];
    /**
     * Lists the entries whose register indices decide table sizes, and the slots used to find this
     * object's stage index.
     */
    private SurfaceSlot operandTable;

    /**
     * Shared by every instance and overwritten by each matrix conversion, so a converted matrix
     * must be copied out before the next conversion.
     */
    private static float[] scratchBuffer = new float[16];

    private final void uploadVertexFloats(int index, float[] values, int count) {
        // Register index becomes a float offset: register 3 starts at float 12.
        ArrayUtil.copyFloats(values, 0, constants[0], index * 4, count);
        dirtyFlags[0] = true;
    }

    private final void uploadPixelFloats(int index, float[] values, int count) {
        ArrayUtil.copyFloats(values, 0, constants[1], index * 4, count);
        dirtyFlags[1] = true;
    }

    static void putVertexFloat(Unsafe unsafe, long address, float value) {
        unsafe.putFloat(address, value);
    }

    static void putPixelFloat(Unsafe unsafe, long address, float value) {
        unsafe.putFloat(address, value);
    }

    /**
     * Uploads only dirty tables. Both stages stage through the same bufferBase, which works
     * because each Set call copies the data before the next loop overwrites it. The count passed
     * is in vec4 registers: a 12-float table uploads 3 registers starting at register 0.
     */
    final void uploadDirtyConstants() {
        if (dirtyFlags[0]) {
            for (int i = 0; i < constants[0].length; ++i) {
                putVertexFloat(device.unsafe, device.bufferBase + i * 4, constants[0][i]);
            }
            IDirect3DDevice.SetVertexShaderConstantF(device.device, 0, device.bufferBase, constants[0].length / 4);
            dirtyFlags[0] = false;
        }
        if (dirtyFlags[1]) {
            for (int i = 0; i < constants[1].length; ++i) {
                putPixelFloat(device.unsafe, device.bufferBase + i * 4, constants[1][i]);
            }
            IDirect3DDevice.SetPixelShaderConstantF(device.device, 0, device.bufferBase, constants[1].length / 4);
            dirtyFlags[1] = false;
        }
    }

    @Override
    final void drawIndexed(BaseEntry sourceSlot, int offsetInBytes, Listener lptGapInfo) {
        device.setTextureStage(offsetInBytes);
        device.bindTexture(lptGapInfo);
    }

    @Override
    final void setViewport(int slot, float x, float y, float z, float w) {
        // High 16 bits select the vertex (0) or pixel (1) table, low 16 bits the vec4 register.
        int arrayIdx = slot >> 16;
        // Example: slot 0x10003 selects the pixel table and writes floats 12 to 15.
        int offset = (slot & 0xFFFF) * 4;
        constants[arrayIdx][offset + 0] = x;
        constants[arrayIdx][offset + 1] = y;
        constants[arrayIdx][offset + 2] = z;
        constants[arrayIdx][offset + 3] = w;
        dirtyFlags[arrayIdx] = true;
    }

    @Override
    final void bindQuad(int slot, Matrix matrix) {
        int arrayIdx = slot >> 16;
        // Copies 8 floats, two registers, of the 2x4 form of the matrix.
        System.arraycopy(matrix.toArray2x4(scratchBuffer), 0, constants[arrayIdx], (slot & 0xFFFF) * 4, 8);
        dirtyFlags[arrayIdx] = true;
    }

    @Override
    final void setFloatArray(BaseEntry slot, float[] values, int count) {
        // Each entry holds a vertex and a pixel register; a negative index means the entry is not
        // used by that stage, and when both are non-negative the same values go to both tables.
        int vi = ((IndexedCursor) slot).getPrimary();
        int pi = ((IndexedCursor) slot).getSecondary();
        if (slot.getKind() == SeedTable.seedSlot39) {
            if (vi >= 0) {
                this.uploadVertexFloats(vi, values, count);
            }
            if (pi >= 0) {
                this.uploadPixelFloats(pi, values, count);
            }
        } else {
            // An entry of any other kind is rejected here before anything is written, so neither
            // table is touched.
            throw new StateException(slot, "");
        }
    }

    @Override
    final void drawPoint(BaseEntry sourceSlot, float x, float y) {
        int vi = ((IndexedCursor) sourceSlot).getPrimary();
        int pi = ((IndexedCursor) sourceSlot).getSecondary();
        // Only the x and y components are written; the register's z and w keep their earlier
        // values.
        if (sourceSlot.getKind() == SeedTable.seedSlot68) {
            if (vi >= 0) {
                constants[0][vi * 4 + 0] = x;
                constants[0][vi * 4 + 1] = y;
                dirtyFlags[0] = true;
            }
            if (pi >= 0) {
                constants[1][pi * 4 + 0] = x;
                constants[1][pi * 4 + 1] = y;
                dirtyFlags[1] = true;
            }
        } else {
            throw new StateException(sourceSlot, "");
        }
    }

    @Override
    final void drawTriangle(BaseEntry sourceSlot, float x, float y, float z) {
        int vi = ((IndexedCursor) sourceSlot).getPrimary();
        int pi = ((IndexedCursor) sourceSlot).getSecondary();
        if (sourceSlot.getKind() == SeedTable.seedSlot50) {
            if (vi >= 0) {
                constants[0][vi * 4 + 0] = x;
                constants[0][vi * 4 + 1] = y;
                constants[0][vi * 4 + 2] = z;
                dirtyFlags[0] = true;
            }
            if (pi >= 0) {
                constants[1][pi * 4 + 0] = x;
                constants[1][pi * 4 + 1] = y;
                constants[1][pi * 4 + 2] = z;
                dirtyFlags[1] = true;
            }
        } else {
            throw new StateException(sourceSlot, "");
        }
    }

    @Override
    final void bindTriangle(int slot, float x, float y, float z) {
        int arrayIdx = slot >> 16;
        int offset = (slot & 0xFFFF) * 4;
        constants[arrayIdx][offset + 0] = x;
        constants[arrayIdx][offset + 1] = y;
        constants[arrayIdx][offset + 2] = z;
        dirtyFlags[arrayIdx] = true;
    }

    @Override
    final void setFloat(BaseEntry slot, float value) {
        int vi = ((IndexedCursor) slot).getPrimary();
        int pi = ((IndexedCursor) slot).getSecondary();
        // Either of two kinds is accepted; the value goes into the x component of the register
        // only.
        if (slot.getKind() == SeedTable.seedSlot124 || slot.getKind() == SeedTable.seedSlot26) {
            if (vi >= 0) {
                constants[0][vi * 4] = value;
                dirtyFlags[0] = true;
            }
            if (pi >= 0) {
                constants[1][pi * 4] = value;
                dirtyFlags[1] = true;
            }
        } else {
            throw new StateException(slot, "");
        }
    }

    @Override
    final void fillQuadBlock(BaseEntry sourceSlot, Matrix matrix) {
        int vi = ((IndexedCursor) sourceSlot).getPrimary();
        int pi = ((IndexedCursor) sourceSlot).getSecondary();
        if (sourceSlot.getKind() == SeedTable.seedSlot46) {
            if (vi >= 0) {
                // Four registers (16 floats) starting at the entry's register; the pixel branch
                // converts the matrix again rather than reusing the buffer.
                this.uploadVertexFloats(vi, matrix.toArray4x4(scratchBuffer), 16);
            }
            if (pi >= 0) {
                this.uploadPixelFloats(pi, matrix.toArray4x4(scratchBuffer), 16);
            }
        } else {
            throw new StateException(sourceSlot, "");
        }
    }

    @Override
    final void fillQuad(BaseEntry sourceSlot, Matrix matrix) {
        int vi = ((IndexedCursor) sourceSlot).getPrimary();
        int pi = ((IndexedCursor) sourceSlot).getSecondary();
        if (sourceSlot.getKind() == SeedTable.seedSlot67) {
            if (vi >= 0) {
                this.uploadVertexFloats(vi, matrix.toArray2x4(scratchBuffer), 8);
            }
            if (pi >= 0) {
                this.uploadPixelFloats(pi, matrix.toArray2x4(scratchBuffer), 8);
            }
        } else {
            throw new StateException(sourceSlot, "");
        }
    }

    @Override
    final void bindArray(int slot, float[] values, int count) {
        int arrayIdx = slot >> 16;
        // Copies count floats, which need not be a multiple of four, so a partial register keeps
        // its other components.
        System.arraycopy(values, 0, constants[arrayIdx], (slot & 0xFFFF) * 4, count);
        dirtyFlags[arrayIdx] = true;
    }

    @Override
    final void drawRect(BaseEntry sourceSlot, float x, float y, float z, float w) {
        int vi = ((IndexedCursor) sourceSlot).getPrimary();
        int pi = ((IndexedCursor) sourceSlot).getSecondary();
        if (sourceSlot.getKind() == SeedTable.seedSlot59) {
            if (vi >= 0) {
                constants[0][vi * 4 + 0] = x;
                constants[0][vi * 4 + 1] = y;
                constants[0][vi * 4 + 2] = z;
                constants[0][vi * 4 + 3] = w;
                dirtyFlags[0] = true;
            }
            if (pi >= 0) {
                constants[1][pi * 4 + 0] = x;
                constants[1][pi * 4 + 1] = y;
                constants[1][pi * 4 + 2] = z;
                constants[1][pi * 4 + 3] = w;
                dirtyFlags[1] = true;
            }
        } else {
            throw new StateException(sourceSlot, "");
        }
    }

    @Override
    final void unbindQuad(int slot, Matrix matrix) {
        int arrayIdx = slot >> 16;
        System.arraycopy(matrix.toArray4x4(scratchBuffer), 0, constants[arrayIdx], (slot & 0xFFFF) * 4, 16);
        dirtyFlags[arrayIdx] = true;
    }

    @Override
    final void bindIndexed(int slot, int offsetInBytes, Listener lptGapInfo) {
        device.setTextureStage(offsetInBytes);
        device.bindTexture(lptGapInfo);
    }

    @Override
    final void releaseQuad(int slot, Matrix matrix) {
        int arrayIdx = slot >> 16;
        // Takes the first 12 floats of the 4x4 form, three registers, leaving the fourth row out.
        System.arraycopy(matrix.toArray4x4(scratchBuffer), 0, constants[arrayIdx], (slot & 0xFFFF) * 4, 12);
        dirtyFlags[arrayIdx] = true;
    }

    /**
     * Hands each non-zero handle to the device and zeroes it, so a second call does not hand the
     * same handle over twice.
     */
    private final void releaseShaders() {
        if (vertexShaderHandle != 0) {
            device.addHandle(vertexShaderHandle);
            vertexShaderHandle = 0;
        }
        if (pixelShaderHandle != 0) {
            device.addHandle(pixelShaderHandle);
            pixelShaderHandle = 0;
        }
    }

    @Override
    final boolean isReady() {
        if (linked) {
            return true;
        }
        // A stage without bytecode gets handle 0; if both are 0 the method returns false with
        // linked still false, so a later call tries again.
        long vs = vertexBytecode != null ? IDirect3DDevice.CreateVertexShader(device.device, vertexBytecode) : 0;
        vertexShaderHandle = vs;
        long ps = pixelBytecode != null ? IDirect3DDevice.CreatePixelShader(device.device, pixelBytecode) : 0;
        pixelShaderHandle = ps;
        if (vs == 0 && ps == 0) return false;
        int ownIndex = -1;
        // Finds this object's position among the table's slots; it stays -1 if absent and is
        // passed as is to each entry's accepts call.
        for (int ui = 0; ui < operandTable.slotCount(); ++ui) {
            if (operandTable.getSlot(ui) == this) {
                ownIndex = ui;
                break;
            }
        }
        int aCount = operandTable.primaryCount();
        int bCount = operandTable.secondaryCount();
        for (int ai = 0; ai < aCount; ++ai) {
            operandTable.primaryAt(ai).accepts(ownIndex);
        }
        for (int bi = 0; bi < bCount; ++bi) {
            operandTable.secondaryAt(bi).accepts(ownIndex);
        }
        int maxVec4Vs = 0;
        int maxVec4Ps = 0;
        // Stage index used below to read each entry's per-stage register arrays.
        int myStage = operandTable.indexOf(this);
        for (int bi2 = 0; bi2 < aCount + bCount; ++bi2) {
            BaseEntry entry = bi2 < aCount ? operandTable.primaryAt(bi2) : operandTable.secondaryAt(bi2 - aCount);
            IndexedCursor lptEntry = (IndexedCursor) entry;
            Object kind = lptEntry.getKind();
            // A plain entry occupies one register; an array entry of kind seedSlot39 takes its
            // element kind from the payload and its length from the sequence.
            int vec4Count = 1;
            if (kind == SeedTable.seedSlot39) {
                kind = ((IndexedCursor) entry).getPayload();
                vec4Count = ((IndexedCursor) entry).getSequence();
            }
            // The derived value groups element kinds by how many registers each element spans;
            // unlisted values count as one register.
            int sz = ((Buffer2) ((ComponentHolder) kind).buffer).seed * -1398643181;
            // Scale the register count by the number of vec4 rows the type occupies.
            switch (sz) {
                case 52: case 36: case 99: case 67:
                    vec4Count *= 2; break;
                case 37: case 72: case 28: case 120:
                    vec4Count *= 3; break;
                case 26: case 68: case 50: case 59:
                    break;
                case 24: case 107: case 51: case 46:
                    vec4Count *= 4; break;
                default:
                    break;
            }
            if (lptEntry.primaryIndices[myStage] >= 0) {
                // Highest register reached: an entry starting at vertex register 5 and spanning 4
                // registers needs 9 registers, giving a 36-float table.
                int needed = lptEntry.primaryIndices[myStage] + vec4Count;
                if (maxVec4Vs < needed) {
                    maxVec4Vs = needed;
                }
            }
            if (lptEntry.secondaryIndices[myStage] >= 0) {
                int needed = lptEntry.secondaryIndices[myStage] + vec4Count;
                if (maxVec4Ps < needed) {
                    maxVec4Ps = needed;
                }
            }
        }
        // A stage with no used entries gets an empty table, and uploading it sends zero registers.
        constants[0] = new float[maxVec4Vs * 4];
        constants[1] = new float[maxVec4Ps * 4];
        linked = true;
        return true;
    }

    @Override
    protected final void finalize() throws Throwable {
        // Returns the native shader handles to the device when the object is collected, since
        // nothing else here releases them.
        this.releaseShaders();
        super.finalize();
    }

    /**
     * Reads the tag and both shader names from the same source object through different casts;
     * bytecode is loaded only for a name that is non-null. The device field is not set here, so
     * the loads use the parameter.
     */
    private D3dShaderConstants(TextureFormats device, Object source) {
        this.linked = false;
        this.tag = (String)((CacheFactory)source).tag;
        if (((ByteBuffer2)source).value != null) {
            this.name = (String)((ByteBuffer2)source).value;
            this.vertexBytecode = device.loadShaderBytes(this.name);
        }

        if (((ComponentHolder)source).value != null) {
            this.label = (String)((ComponentHolder)source).value;
            this.pixelBytecode = device.loadShaderBytes(this.label);
        }

    }

    /**
     * Delegates name and bytecode loading, then sets the device and operand table that isReady and
     * the upload path need.
     */
    D3dShaderConstants(TextureFormats device, SurfaceSlot table, Object source) {
        this(device, source);
        this.device = device;
        this.operandTable = table;
    }
}

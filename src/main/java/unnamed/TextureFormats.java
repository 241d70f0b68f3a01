/*
 * Drives a Direct3D device for the Window renderer base. create checks the adapter's caps, picks
 * back-buffer and depth formats through findPresentConfig and builds the device. The constructor
 * then copies caps into fields and opens the first scene. Most overrides turn engine state fields
 * and enum values into SetRenderState, SetTextureStageState and SetSamplerState calls, and many of
 * them do nothing unless inScene. Per-stage arrays remember what was last sent, so repeated values
 * are skipped, and resetDeviceState puts them back in step with the device. present closes the
 * scene and flips; when the device is lost it calls recoverDevice, which unbinds everything,
 * releases the entries list, resets the device and restores state.
 */
package unnamed;

import jagdx.D3DADAPTER_IDENTIFIER;
import jagdx.D3DCAPS;
import jagdx.D3DDISPLAYMODE;
import jagdx.D3DException;
import jagdx.D3DLIGHT;
import jagdx.D3DPRESENT_PARAMETERS;
import jagdx.FormatCodes;
import jagdx.HResult;
import jagdx.IDirect3D;
import jagdx.IDirect3DDevice;
import jagdx.IDirect3DEventQuery;
import jagdx.IDirect3DSurface;
import jagdx.IUnknown;

import java.awt.Canvas;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Hashtable;

/**
 * All device calls go through the native handle in device, so every method here needs a live
 * device. The per-stage arrays are sized in the constructor and indexed by the inherited stage
 * field.
 */
final class TextureFormats extends Window {
    /**
     * Candidate depth-stencil format codes, tried first to last for each back format.
     * toDepthFormat returns the same two codes.
     */
    private static int[] depthFormats;
    /**
     * Candidate back-buffer format codes, tried in array order, so an earlier entry wins whenever
     * both pass.
     */
    private static int[] backFormats;
    /**
     * Built once at class load by chaining xorString, stringToChars and xorDecode. Entry 0 is the
     * first argument of loadBytes in loadShaderBytes, and entry 1 goes into the adapter info.
     */
    private static final String[] strings = {xorDecode(stringToChars(xorString(""))), xorDecode(stringToChars(xorString("")))};
    /**
     * Native handle of the Direct3D object. Zero means none, and destroy releases it and sets it
     * back to zero.
     */
    long direct3d = 0L;
    /**
     * Native device handle used by nearly every method. destroy zeroes it after release.
     */
    long device = 0L;
    /**
     * Kept so recoverDevice can rerun findPresentConfig on the same object and pass it to Reset.
     */
    private D3DPRESENT_PARAMETERS presentParams;
    /**
     * Scratch 16-float array that applyTransforms hands to toArray and toAffineArray, so setting a
     * texture transform allocates nothing.
     */
    private float[] textureMatrix;
    int deviceType;
    int adapterOrdinal;
    private D3DCAPS deviceCaps;
    /**
     * Native light objects. lightA and lightB go into light slots 0 and 1 in applyLightEnables.
     * lightC is refilled for each point light in applyPointLights.
     */
    private long lightA;
    private long lightB;
    private long lightC;
    boolean noPerspective;
    boolean hasCubeTextures;
    boolean hasMipFilter;
    /**
     * Despite its name, true means lightA and lightB have been uploaded and enabled. Every method
     * that changes either light sets it to false, and the next applyLightEnables re-uploads them.
     */
    private boolean lightsDirty;
    /**
     * Last value sent for sampler state 1 on each stage. true stands for value 1 and false for
     * value 3, as bindTexture writes them.
     */
    private boolean[] minFilterSet;
    /**
     * Last value sent for sampler state 2 on each stage, encoded the same way as minFilterSet.
     */
    private boolean[] magFilterSet;
    /**
     * Whether a texture is bound on each stage. applyColorStage and applyAlphaStage read it to
     * choose between the mapped op and op 1.
     */
    private boolean[] stageBound;
    private StateBlock[] stageSamplers;
    private boolean[] stageDirty;
    /**
     * Last value sent for texture stage state 24 on each stage, so applyTransforms can skip a
     * repeat.
     */
    private int[] stageFlags;
    /**
     * Native handles collected by addHandle and released together by releaseHandles. handleCount
     * is the number in use and handleCapacity is the array length.
     */
    private long[] handles;
    private int handleCount;
    private int handleCapacity = 128;
    /**
     * List of HandleNode entries, each wrapping a ManagedResource. addEntry keeps them unique, and
     * device recovery releases them all and then reinitialises them.
     */
    private Object entries = NodeListAlt.initHead(new ByteBuffer2());
    /**
     * Fixed matrix built in the constructor from a scale of (1, -1, 0.5) followed by a z
     * translation of 0.5. loadTransform copies it out.
     */
    private Matrix transform;
    /**
     * Last vertex shader handle passed to setVertexShader. applyTransforms sets fixed-function
     * texture transforms only while this is zero.
     */
    private long vertexShader;
    /**
     * When non-null, its dirty constants are uploaded before every draw call, so a draw never runs
     * with stale shader constants.
     */
    D3dShaderConstants pendingFlush;

    /**
     * Counts consecutive failed flips that were not a lost device. The 51st in a row throws
     * DeviceException, and any successful flip resets it to 0.
     */
    private int resetAttempts = 0;

    static {
        // Order is significant because findPresentConfig accepts the first pair that passes.
        TextureFormats.depthFormats = new int[]{77, 80};
        TextureFormats.backFormats = new int[]{22, 23};
    }

    /**
     * Walks the sample count down from the requested value to 0, skipping 1. For each count it
     * tries every back format and, for each one, every depth format, and stops at the first pair
     * for which all checks return 0. Only on success are the chosen formats and sample count
     * written into presentParams. It returns false if the display mode can't be read, if no pair
     * passes, or if anything throws. For example, a request of 4 tries 4, 3, 2 and then 0.
     */
    static final boolean findPresentConfig(int adapterOrdinal, int deviceType, long direct3D, int multisampleCount, final D3DPRESENT_PARAMETERS presentParams) {
        int depthFormat = 0;
        int backFormat = 0;
        int multiSample = 0;
        try {
            final D3DDISPLAYMODE displayMode = new D3DDISPLAYMODE();
            if (0 > IDirect3D.GetAdapterDisplayMode(direct3D, adapterOrdinal, displayMode)) {
                return false;
            }
            // The label lets a match deep in the format loops leave all three loops at once. If no
            // match is found, the outer loop ends with multisampleCount at -1.
            search:
            for (; multisampleCount >= 0; --multisampleCount) {
                // a sample count of 1 is skipped
                if (multisampleCount != 1) {
                    // A count of 0 means no multisampling, which is why the multisample checks
                    // below are skipped for it.
                    multiSample = (0 + multisampleCount);
                    for (int i = 0; i < TextureFormats.backFormats.length; ++i) {
                        final int backFormat2 = TextureFormats.backFormats[i];
                        // The back format must pass the device-type check for windowed use against
                        // the current display format, and the format check with usage 1 and
                        // resource type 1.
                        if (IDirect3D.CheckDeviceType(direct3D, adapterOrdinal, deviceType, displayMode.Format, backFormat2, true) != 0
                                || IDirect3D.CheckDeviceFormat(direct3D, adapterOrdinal, deviceType, displayMode.Format, 1, 1, backFormat2) != 0) {
                            continue;
                        }
                        if (multisampleCount != 0 && IDirect3D.CheckDeviceMultiSampleType(direct3D, adapterOrdinal, deviceType, backFormat2, true, multiSample) != 0) {
                            continue;
                        }
                        for (int j = 0; j < TextureFormats.depthFormats.length; ++j) {
                            final int n = TextureFormats.depthFormats[j];
                            // The depth format must pass the format check with usage 2 and must
                            // match the back format that is being tried.
                            if (IDirect3D.CheckDeviceFormat(direct3D, adapterOrdinal, deviceType, displayMode.Format, 2, 1, n) != 0
                                    || IDirect3D.CheckDepthStencilMatch(direct3D, adapterOrdinal, deviceType, displayMode.Format, backFormat2, n) != 0) {
                                continue;
                            }
                            if (multisampleCount != 0 && IDirect3D.CheckDeviceMultiSampleType(direct3D, adapterOrdinal, deviceType, n, true, multiSample) != 0) {
                                continue;
                            }
                            backFormat = backFormat2;
                            depthFormat = n;
                            break search;
                        }
                    }
                }
            }
            // Only a loop that ran out, not one left through break search, leaves the count below
            // zero.
            if (multisampleCount < 0) {
                return false;
            }
            // Both table formats are nonzero, so this guard trips only if a match ever left a
            // format at 0.
            if (backFormat == 0 || depthFormat == 0) {
                return false;
            }
            presentParams.BackBufferFormat = backFormat;
            presentParams.AutoDepthStencilFormat = depthFormat;
            presentParams.MultiSampleType = multiSample;
            // Quality is always 0, whatever sample count was chosen.
            presentParams.MultiSampleQuality = 0;
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Converts Shape.id values 0 through 5 into the primitive codes passed to DrawPrimitive and
     * DrawIndexedPrimitive; for example, id 2 gives 3. Any other id throws
     * IllegalArgumentException.
     */
    private static final int mapPrimitiveType(final Shape shape) {
        switch (shape.id) {
            case 2: {
                return 3;
            }
            case 1: {
                return 5;
            }
            case 0: {
                return 6;
            }
            case 3: {
                return 1;
            }
            case 5: {
                return 2;
            }
            case 4: {
                return 4;
            }
            default: {
                throw new IllegalArgumentException("");
            }
        }
    }

    /**
     * Converts a Mode3 value from 0 through 4 into the op value that applyColorStage and
     * applyAlphaStage send to stage states 1 and 4. Any other value throws
     * IllegalArgumentException.
     */
    private static final int mapTextureAddress(final Mode3 texcoordAddrMode) {
        switch (texcoordAddrMode.value) {
            case 4: {
                return 10;
            }
            case 2: {
                return 26;
            }
            case 1: {
                return 4;
            }
            case 3: {
                return 7;
            }
            case 0: {
                return 2;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Converts a Level value from 0 through 3 into the argument code that setTextureArg and
     * setTextureArgs combine with modifier bits. Any other value throws IllegalArgumentException.
     */
    private static final int mapTextureArg(final Level textureArg) {
        switch (textureArg.value) {
            case 3: {
                return 1;
            }
            case 1: {
                return 0;
            }
            case 0: {
                return 3;
            }
            case 2: {
                return 2;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Converts a Mode2 value into the value for texture stage state 24. Unlike the other mappers,
     * an unknown value, including 0, gives 0 instead of throwing. 0 is also the value
     * applyTransforms writes when it turns the stage transform off.
     */
    private static final int mapSamplerAddress(final Mode2 samplerAddrMode) {
        switch (samplerAddrMode.value) {
            case 3: {
                return 256;
            }
            case 5: {
                return 2;
            }
            case 4: {
                return 1;
            }
            case 1: {
                return 3;
            }
            case 2: {
                return 4;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Matches by identity, not equals. INDEX_USAGE gives 80 and DEPTH_USAGE gives 77, the same
     * codes as in depthFormats; any other object throws.
     */
    static final int toDepthFormat(final Object o) {
        if (o == UsageFlags.INDEX_USAGE) {
            return 80;
        }
        if (o == UsageFlags.DEPTH_USAGE) {
            return 77;
        }
        throw new IllegalArgumentException("");
    }

    // XORs each character with a five-byte repeating key
    private static String xorDecode(final char[] chars) {
        // Works on the array in place, so the caller's array is overwritten with the result.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared canonical instance, so equal decoded strings are the same
        // object.
        return new String(chars).intern();
    }

    /**
     * A single-character input has that character XORed with 0x12. Longer and empty strings come
     * back as a plain character array.
     */
    private static char[] stringToChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '\u0012';
        }
        return charArray;
    }

    // XORs each character with the low six bits of a repeating key string
    static String xorString(final String s) {
        final String s2 = "super_ method 3427";
        final char[] array = new char[s.length()];
        // & '?' keeps only the low six bits (0x3F) of the key character. The key index wraps with
        // the modulo, so inputs longer than the key reuse it from the start. Each index is
        // independent, so running back to front does not change the result.
        for (int i = array.length - 1; i >= 0; --i) {
            array[i] = (char)(s.charAt(i) ^ (s2.charAt(i % s2.length()) & '?'));
        }
        return new String(array);
    }

    /**
     * Reads the current display mode, then checks the format from toFormatCode with usage 0 and
     * resource type 3 against it. It returns false if either call fails. toFormatCode throws
     * IllegalArgumentException for pairs it does not know.
     */
    @Override
    final boolean checkFormat(final Object o, final Object o2) {
        final D3DDISPLAYMODE d3DDISPLAYMODE = new D3DDISPLAYMODE();
        return HResult.succeeded((byte) -111, IDirect3D.GetAdapterDisplayMode(this.direct3d, this.adapterOrdinal, d3DDISPLAYMODE)) && HResult.succeeded((byte) -124, IDirect3D.CheckDeviceFormat(this.direct3d, this.adapterOrdinal, this.deviceType, d3DDISPLAYMODE.Format, 0, 3, toFormatCode(o, o2)));
    }

    /**
     * The texture is always set on the current stage. The stage is marked bound only while inScene
     * and only if it was unbound before. In that case the alpha and then color ops are reapplied,
     * so they switch from op 1 to the mapped args. Outside a scene stageBound is left alone.
     */
    final void bindImage(final BaseTexture baseTexture) {
        IDirect3DDevice.SetTexture(this.device, this.stage, baseTexture.getHandle());
        if (!this.inScene) {
            return;
        }
        if (!this.stageBound[this.stage]) {
            this.stageBound[this.stage] = true;
            this.applyAlphaStage();
            this.applyColorStage();
        }
    }

    /**
     * Volume textures always want value 1 for sampler states 1 and 2, so each state is sent only
     * when the remembered value says it isn't 1 already.
     */
    final void bindVolumeTexture(final VolumeTexture volumeTexture) {
        this.bindImage((BaseTexture) volumeTexture);
        if (!this.minFilterSet[this.stage]) {
            IDirect3DDevice.SetSamplerState(this.device, this.stage, 1, 1);
            this.minFilterSet[this.stage] = true;
        }
        if (!this.magFilterSet[this.stage]) {
            IDirect3DDevice.SetSamplerState(this.device, this.stage, 2, 1);
            this.magFilterSet[this.stage] = true;
        }
    }

    /**
     * Sends 1 for sampler state 1 when repeatU is set and 3 otherwise, and the same rule for state
     * 2 with repeatV. Each is sent only when it differs from the remembered boolean.
     */
    final void bindTexture(final PixelTexture pixelTexture) {
        this.bindImage((BaseTexture) pixelTexture);
        if (this.minFilterSet[this.stage] != pixelTexture.repeatU) {
            IDirect3DDevice.SetSamplerState(this.device, this.stage, 1, pixelTexture.repeatU ? 1 : 3);
            this.minFilterSet[this.stage] = pixelTexture.repeatU;
        }
        if (this.magFilterSet[this.stage] != pixelTexture.repeatV) {
            IDirect3DDevice.SetSamplerState(this.device, this.stage, 2, pixelTexture.repeatV ? 1 : 3);
            this.magFilterSet[this.stage] = pixelTexture.repeatV;
        }
    }

    /**
     * Native lights are created and caps are copied inside the try. Any failure prints the trace,
     * calls abort(-124) and throws RuntimeException, which makes the catch in create destroy the
     * half-built object.
     */
    private TextureFormats(final int adapterOrdinal, final int deviceType, final long direct3D, final long device, final D3DPRESENT_PARAMETERS presentParams, final D3DCAPS deviceCaps, final SampleSource sampleSource, final Object o, final int multisampleCount) {
        super(sampleSource, o, multisampleCount, 0);
        this.textureMatrix = new float[16];
        this.handles = new long[this.handleCapacity];
        this.lightsDirty = false;
        this.handleCount = 0;
        this.lightC = 0L;
        this.lightA = 0L;
        this.lightB = 0L;
        try {
            this.adapterOrdinal = adapterOrdinal;
            this.deviceType = deviceType;
            this.direct3d = direct3D;
            this.device = device;
            this.presentParams = presentParams;
            this.deviceCaps = deviceCaps;
            this.lightA = D3DLIGHT.Create();
            this.lightB = D3DLIGHT.Create();
            this.lightC = D3DLIGHT.Create();
            this.textureStageCount = this.deviceCaps.MaxSimultaneousTextures;
            final int maxActiveLights = this.deviceCaps.MaxActiveLights;
            // A MaxActiveLights of 0 or less is treated as 8.
            final int n = (maxActiveLights > 0) ? maxActiveLights : 8;
            // noPerspective is true when TextureCaps bit 0x2 is clear. The three flags below are
            // true when bits 0x2000, 0x10000 and 0x4000 are set.
            final boolean b = (this.deviceCaps.TextureCaps & 0x2) == 0x0;
            final boolean b2 = (this.deviceCaps.TextureCaps & 0x2000) != 0x0;
            final boolean b3 = (this.deviceCaps.TextureCaps & 0x10000) != 0x0;
            final boolean b4 = (this.deviceCaps.TextureCaps & 0x4000) != 0x0;
            this.maxLights = n;
            this.noPerspective = b;
            this.hasVolumeTextures = b2;
            this.hasCubeTextures = b3;
            this.hasMipFilter = b4;
            this.initialized = true;
            // True when multisampling was asked for, or when the device accepts a sample count of
            // 2 on the chosen back format.
            this.multiSampleOk = (this.multiSampleCount > 0 || IDirect3D.CheckDeviceMultiSampleType(this.direct3d, this.adapterOrdinal, this.deviceType, this.presentParams.BackBufferFormat, true, 2) == 0);
            // Every per-stage array has MaxSimultaneousTextures entries, so stage must stay below
            // that count. create has already required at least 2.
            this.minFilterSet = new boolean[this.textureStageCount];
            this.magFilterSet = new boolean[this.textureStageCount];
            this.stageBound = new boolean[this.textureStageCount];
            this.stageSamplers = new StateBlock[this.textureStageCount];
            this.stageDirty = new boolean[this.textureStageCount];
            this.stageFlags = new int[this.textureStageCount];
            // The combined scale-then-translate matrix is what loadTransform later copies into
            // callers' matrices.
            final Transform transform3d = new Transform();
            transform3d.setScale(1.0f, -1.0f, 0.5f);
            transform3d.translate(0.0f, 0.0f, 0.5f);
            this.transform = new Matrix();
            this.transform.load(transform3d);
            // The device is in a scene from construction onward. present closes and reopens it
            // around each flip.
            IDirect3DDevice.BeginScene(this.device);
        } catch (Throwable t) {
            t.printStackTrace();
            this.abort(-124);
            throw new RuntimeException("");
        }
    }

    /**
     * Uses adapter 0 and device type 1. It throws RuntimeException if any required cap bit is
     * missing, if fewer than 2 textures or 5 streams are supported, or if no present configuration
     * fits. Any RuntimeException after construction destroys the instance before it is rethrown.
     */
    static final Camera create(final Canvas canvas, final SampleSource sampleSource, final Object o, final Integer n) {
        TextureFormats textureFormats = null;
        try {
            final int adapter = 0;
            final int deviceType = 1;
            final long direct3DCreate = IDirect3D.Direct3DCreate();
            final D3DCAPS d3DCAPS = new D3DCAPS();
            IDirect3D.GetDeviceCaps(direct3DCreate, adapter, deviceType, d3DCAPS);
            if ((d3DCAPS.RasterCaps & 0x1000000) == 0x0) {
                throw new RuntimeException("");
            }
            if (d3DCAPS.MaxSimultaneousTextures < 2) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.TextureOpCaps & 0x2) == 0x0) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.TextureOpCaps & 0x8) == 0x0) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.TextureOpCaps & 0x40) == 0x0) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.TextureOpCaps & 0x200) == 0x0) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.TextureOpCaps & 0x2000000) == 0x0) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.SrcBlendCaps & d3DCAPS.DestBlendCaps & 0x10) == 0x0) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.SrcBlendCaps & d3DCAPS.DestBlendCaps & 0x20) == 0x0) {
                throw new RuntimeException("");
            }
            if ((d3DCAPS.SrcBlendCaps & d3DCAPS.DestBlendCaps & 0x2) == 0x0) {
                throw new RuntimeException("");
            }
            // A MaxActiveLights of 0 is allowed, since the constructor treats it as 8, but exactly
            // 1 is rejected.
            if (d3DCAPS.MaxActiveLights > 0 && d3DCAPS.MaxActiveLights < 2) {
                throw new RuntimeException("");
            }
            if (d3DCAPS.MaxStreams < 5) {
                throw new RuntimeException("");
            }
            // Windowed with an automatic depth buffer, sized to the canvas, with one back buffer.
            // findPresentConfig then fills in the formats and multisampling.
            final D3DPRESENT_PARAMETERS d3DPRESENT_PARAMETERS = new D3DPRESENT_PARAMETERS(canvas);
            d3DPRESENT_PARAMETERS.Windowed = true;
            d3DPRESENT_PARAMETERS.EnableAutoDepthStencil = true;
            d3DPRESENT_PARAMETERS.BackBufferWidth = canvas.getWidth();
            d3DPRESENT_PARAMETERS.BackBufferHeight = canvas.getHeight();
            d3DPRESENT_PARAMETERS.BackBufferCount = 1;
            d3DPRESENT_PARAMETERS.PresentationInterval = Integer.MIN_VALUE;
            // n is unboxed here and again at construction. A null n throws NullPointerException,
            // which the catch below rethrows.
            if (!findPresentConfig(adapter, deviceType, direct3DCreate, n.intValue(), d3DPRESENT_PARAMETERS)) {
                throw new RuntimeException("");
            }
            // Flag 16 is added only when DevCaps bit 0x100000 is set. The first attempt adds 0x40.
            // If that throws D3DException, the retry clears 16 and adds 0x20.
            int n3 = 0;
            if ((d3DCAPS.DevCaps & 0x100000) != 0x0) {
                n3 |= 16;
            }
            long direct3DDeviceContext = 0L;
            try {
                direct3DDeviceContext = IDirect3D.CreateDeviceContext(direct3DCreate, adapter, deviceType, canvas, n3 | 0x40, d3DPRESENT_PARAMETERS);
            } catch (D3DException ex) {
                // retry with the alternative vertex processing flag
                direct3DDeviceContext = IDirect3D.CreateDeviceContext(direct3DCreate, adapter, deviceType, canvas, n3 & ~0x10 | 0x20, d3DPRESENT_PARAMETERS);
            }
            textureFormats = new TextureFormats(adapter, deviceType, direct3DCreate, direct3DDeviceContext, d3DPRESENT_PARAMETERS, d3DCAPS, sampleSource, o, n);
            // A swap-chain target for the canvas is registered only if entriesTable has no entry
            // for it yet, so the same canvas is never registered twice.
            if (!containsKeyOf(textureFormats.entriesTable, canvas)) {
                StreamWriter.prepareCanvas(canvas, (byte)(-110));
                textureFormats.registerTarget((byte)(-75), canvas, new SwapChainTarget(textureFormats, canvas, canvas.getWidth(), canvas.getHeight(), true));
            }
            textureFormats.attachCanvas(canvas, 46);
            // initState runs after the canvas is attached, so the first state setup already has a
            // target.
            textureFormats.initState();
            return textureFormats;
        } catch (RuntimeException ex) {
            if (textureFormats != null) {
                // destroy frees the native lights, the device and the Direct3D object, each only
                // if it is still nonzero.
                textureFormats.destroy();
            }
            throw ex;
        }
    }

    /**
     * Ends the scene and flips the current target. A lost device makes it release the target, try
     * recoverDevice (whose result is not checked) and reinitialise the swap chain. Other negative
     * statuses only count toward the 50-failure limit. Unless it throws, a new scene is begun
     * before returning.
     */
    @Override
    final void present(final int n, final int n2) throws DeviceException {
        IDirect3DDevice.EndScene(this.device);
        // For example, after 50 straight non-lost failures resetAttempts is 50, and the next
        // failure makes it 51 and throws DeviceException.
        final int status = this.target.flip();
        if (status < 0) {
            // -2005530520: the device was lost
            if (status == -2005530520) {
                this.target.release();
                this.recoverDevice();
                ((SwapChainTarget)this.target).initialize();
            } else if (++this.resetAttempts > 50) {
                throw new DeviceException();
            }
        } else {
            this.resetAttempts = 0;
        }
        IDirect3DDevice.BeginScene(this.device);
        // The listener runs after the new scene has begun.
        if (this.renderListener != null) {
            this.renderListener.onPresent((byte)39);
        }
    }

    /**
     * Uploads pending shader constants before the draw so the draw uses the latest values.
     */
    @Override
    final void drawPrimitive(final Shape shape, final int n, final int n2) {
        if (this.pendingFlush != null) {
            this.pendingFlush.uploadDirtyConstants();
        }
        IDirect3DDevice.DrawPrimitive(this.device, mapPrimitiveType(shape), n, n2);
    }

    @Override
    final void drawIndexed(final Shape shape, final int n, final int n2, final int n3, final int n4) {
        if (this.pendingFlush != null) {
            this.pendingFlush.uploadDirtyConstants();
        }
        // The base vertex index is always 0. The remaining counts and offsets pass straight
        // through.
        IDirect3DDevice.DrawIndexedPrimitive(this.device, mapPrimitiveType(shape), 0, n, n2, n3, n4);
    }

    /**
     * Does nothing outside a scene. A bound stage gets the mapped colorArgs op on stage state 1,
     * and an unbound stage gets op 1.
     */
    @Override
    final void applyColorStage() {
        if (!this.inScene) {
            return;
        }
        int op;
        if (this.stageBound[this.stage]) {
            op = mapTextureAddress(this.colorArgs[this.stage]);
        }
        else {
            op = 1;
        }
        final int n = op;
        IDirect3DDevice.SetTextureStageState(this.device, this.stage, 1, n);
    }

    /**
     * Same rule as applyColorStage, but with alphaArgs and stage state 4.
     */
    @Override
    final void applyAlphaStage() {
        if (!this.inScene) {
            return;
        }
        int op;
        if (this.stageBound[this.stage]) {
            op = mapTextureAddress(this.alphaArgs[this.stage]);
        }
        else {
            op = 1;
        }
        final int n = op;
        IDirect3DDevice.SetTextureStageState(this.device, this.stage, 4, n);
    }

    /**
     * Maps slot n to a stage state: 2 becomes 27, 1 becomes 6 and anything else becomes 5. b adds
     * bit 16 to the argument. For example, n 1, b true and Level value 3 send value 1 | 16 = 17 to
     * state 6.
     */
    @Override
    final void setTextureArg(int n, final Level level, final boolean b) {
        if (this.inScene) {
            if (n == 2) {
                n = 27;
            }
            else if (n == 1) {
                n = 6;
            }
            else {
                n = 5;
            }
            int n2 = 0;
            if (b) {
                n2 |= 16;
            }
            IDirect3DDevice.SetTextureStageState(this.device, this.stage, n, mapTextureArg(level) | n2);
        }
    }

    /**
     * Maps slot n to a stage state: 2 becomes 26, 1 becomes 3 and anything else becomes 2. b adds
     * bit 32 and b2 adds bit 16. For example, n 0, Level value 0 and both flags true send value 3
     * | 48 = 51 to state 2.
     */
    @Override
    final void setTextureArgs(int n, final Level level, final boolean b, final boolean b2) {
        if (this.inScene) {
            if (n == 2) {
                n = 26;
            }
            else if (n == 1) {
                n = 3;
            }
            else {
                n = 2;
            }
            int n2 = 0;
            if (b) {
                n2 |= 32;
            }
            if (b2) {
                n2 |= 16;
            }
            IDirect3DDevice.SetTextureStageState(this.device, this.stage, n, mapTextureArg(level) | n2);
        }
    }

    @Override
    final float getDepthBias() {
        return -0.5f;
    }

    /**
     * Each factory below passes this renderer to the new resource, so the resource can make its
     * own device calls.
     */
    @Override
    final Releasable createSurface(final int n, final int n2) {
        return new DepthBuffer(this, UsageFlags.DEPTH_USAGE, n, n2);
    }

    @Override
    final PixelSource createTexture(final Object o, final int n, final int n2, final int n3, final boolean b, final byte[] array) {
        return new VolumeTexture(this, o, n, n2, n3, b, array);
    }

    /**
     * Builds a PixelTexture from int pixel data, whatever the method name suggests.
     */
    @Override
    final AudioSink createIndexedBuffer(final int n, final int n2, final boolean b, final int[] array, final int n3, final int n4) {
        return new PixelTexture(this, n, n2, b, array, n3, n4);
    }

    @Override
    final AudioSink createDynamicBuffer(final Object o, final Object o2, final int n, final int n2) {
        return new PixelTexture(this, o, o2, n, n2);
    }

    @Override
    final AudioSink createFloatBuffer(final Object o, final int n, final int n2, final boolean b, final float[] array, final int n3, final int n4) {
        return new PixelTexture(this, o, n, n2, b, array, n3, n4);
    }

    @Override
    final AudioSink createByteBuffer(final Object o, final int n, final int n2, final boolean b, final byte[] array, final int n3, final int n4) {
        return new PixelTexture(this, o, n, n2, b, array, n3, n4);
    }

    @Override
    final IndexBuffer createVertexBuffer(final boolean b) {
        return new IndexBufferImpl(this, UsageFlags.INDEX_USAGE, b);
    }

    @Override
    final void setIndexBuffer(final IndexBuffer indexBuffer) {
        // The cast assumes the buffer came from createVertexBuffer. Any other IndexBuffer type
        // throws ClassCastException.
        IDirect3DDevice.SetIndices(this.device, ((IndexBufferImpl)indexBuffer).handle);
    }

    @Override
    final NodeSource createInstanceBuffer(final int n, final boolean b, final int[][] array) {
        return new CubeMap(this, n, b, array);
    }

    @Override
    final void setStreamSource(final int n, final RasterSource rasterSource) {
        final VertexBuffer3 vertexBuffer3 = (VertexBuffer3)rasterSource;
        // Binds at offset 0, using the stride the buffer reports.
        IDirect3DDevice.SetStreamSource(this.device, n, vertexBuffer3.buffer, 0, vertexBuffer3.getStride());
    }

    @Override
    final RasterSource createVertexStream(final boolean b) {
        return new VertexBuffer3(this, b);
    }

    @Override
    final void setVertexDecl(final ChannelGroup channelGroup) {
        IDirect3DDevice.SetVertexDeclaration(this.device, ((VertexDeclaration)channelGroup).declarationHandle);
    }

    @Override
    final ChannelGroup createVertexDecl(final PackedFormatSet[] array) {
        return new VertexDeclaration(this, array);
    }

    /**
     * Stores the handle as well as setting it, so applyTransforms can tell whether fixed-function
     * texture transforms apply.
     */
    final void setVertexShader(final long vertexShader) {
        IDirect3DDevice.SetVertexShader(this.device, this.vertexShader = vertexShader);
    }

    final void setPixelShader(final long n) {
        IDirect3DDevice.SetPixelShader(this.device, n);
    }

    @Override
    final void setAlphaTest(final boolean b) {
        IDirect3DDevice.SetRenderStateBoolean(this.device, 161, b);
    }

    @Override
    final void setAlphaRef(final int n) {
        IDirect3DDevice.SetRenderState(this.device, 168, n);
    }

    /**
     * Sends 2 to render state 8 when bit 0x2 of mode is set, and 3 otherwise.
     */
    @Override
    final void setFillMode(final int mode) {
        int fillMode;
        if ((mode & 0x2) != 0x0) {
            fillMode = 2;
        }
        else {
            fillMode = 3;
        }
        IDirect3DDevice.SetRenderState(this.device, 8, fillMode);
    }

    @Override
    final void onVisibilityChanged(final boolean b) {
    }

    @Override
    final void onFrameEnd() {
    }

    @Override
    final void applyBlendState() {
        // blendState.mode picks the pair of values for states 19 and 20, and separateBlendMode
        // below picks states 207 and 208. A mode with no case leaves its states as they were.
        switch (this.blendState.mode) {
            case 2: {
                IDirect3DDevice.SetRenderState(this.device, 19, 2);
                IDirect3DDevice.SetRenderState(this.device, 20, 2);
                break;
            }
            case 0: {
                IDirect3DDevice.SetRenderState(this.device, 19, 9);
                IDirect3DDevice.SetRenderState(this.device, 20, 2);
                break;
            }
            case 1: {
                IDirect3DDevice.SetRenderState(this.device, 19, 5);
                IDirect3DDevice.SetRenderState(this.device, 20, 6);
                break;
            }
            case 3: {
                IDirect3DDevice.SetRenderState(this.device, 19, 2);
                IDirect3DDevice.SetRenderState(this.device, 20, 1);
                break;
            }
        }
        switch (this.separateBlendMode) {
            case 2: {
                IDirect3DDevice.SetRenderState(this.device, 207, 2);
                IDirect3DDevice.SetRenderState(this.device, 208, 2);
                break;
            }
            case 0: {
                IDirect3DDevice.SetRenderState(this.device, 207, 1);
                IDirect3DDevice.SetRenderState(this.device, 208, 1);
                break;
            }
            case 1: {
                IDirect3DDevice.SetRenderState(this.device, 207, 2);
                IDirect3DDevice.SetRenderState(this.device, 208, 1);
                break;
            }
        }
    }

    @Override
    final FramebufferBase createStateBlock() {
        return new RenderTargetState(this);
    }

    /**
     * Gathers the adapter's vendor ID, description and driver version into the object from
     * AdapterInfos.create, along with entry 1 of strings.
     */
    @Override
    final Object getAdapterInfo() {
        final D3DADAPTER_IDENTIFIER d3DADAPTER_IDENTIFIER = new D3DADAPTER_IDENTIFIER();
        IDirect3D.GetAdapterIdentifier(this.direct3d, this.adapterOrdinal, 0, d3DADAPTER_IDENTIFIER);
        return AdapterInfos.create(d3DADAPTER_IDENTIFIER.VendorID, new Attribute(), 9, d3DADAPTER_IDENTIFIER.Description, TextureFormats.strings[1], 115, d3DADAPTER_IDENTIFIER.DriverVersion);
    }

    /**
     * Same check as checkFormat, except that it uses resource type 4.
     */
    @Override
    final boolean supportsFormat(final Object o, final Object o2) {
        final D3DDISPLAYMODE d3DDISPLAYMODE = new D3DDISPLAYMODE();
        return HResult.succeeded((byte) -127, IDirect3D.GetAdapterDisplayMode(this.direct3d, this.adapterOrdinal, d3DDISPLAYMODE)) && HResult.succeeded((byte) -119, IDirect3D.CheckDeviceFormat(this.direct3d, this.adapterOrdinal, this.deviceType, d3DDISPLAYMODE.Format, 0, 4, toFormatCode(o, o2)));
    }

    /**
     * The outer switch uses a kind derived from o2's ModelNode distance, and the inner one uses a
     * value derived from o's child1. Kind 4 maps the inner value to a format code. Kinds 3 and 8
     * accept only ImageFormat.DEPTH, giving 113 and 116. Every other combination throws
     * IllegalArgumentException.
     */
    static final int toFormatCode(final Object o, final Object o2) {
        switch (((ModelNode)((TypedValue)o2).value).distance * 1404084851) {
            case 4: {
                switch (-619335627 * ((ModelNode)((TypedValue)o).value).child1) {
                    case 0: {
                        return 22;
                    }
                    case 1: {
                        return 51;
                    }
                    case 2: {
                        return 77;
                    }
                    case 3: {
                        return 28;
                    }
                    case 6: {
                        return 21;
                    }
                    case 9: {
                        return 50;
                    }
                    case 4: {
                        return FormatCodes.kind4Format * -474268263;
                    }
                    case 5: {
                        return FormatCodes.kind5Format * 977108639;
                    }
                }
                break;
            }
            case 3: {
                if (o == ImageFormat.DEPTH) {
                    return 113;
                }
                break;
            }
            case 8: {
                if (o == ImageFormat.DEPTH) {
                    return 116;
                }
                break;
            }
        }
        throw new IllegalArgumentException("");
    }

    @Override
    final void applyViewportRect() {
        // Skipped while there is no current target. Otherwise the viewport is offset by the target
        // origin.
        if (this.currentTarget != null) {
            IDirect3DDevice.SetViewport(this.device, this.originX + this.viewportX, this.originY + this.viewportY, this.viewportW, this.viewportH, this.viewportMinZ, this.viewportMaxZ);
        }
    }

    @Override
    final void setTransforms(final Matrix matrix, final Matrix matrix2, final Matrix matrix3) {
        // Sends three matrices to transform slots 256, 2 and 3, in argument order.
        IDirect3DDevice.SetTransform(this.device, 256, matrix.elements);
        IDirect3DDevice.SetTransform(this.device, 2, matrix2.elements);
        IDirect3DDevice.SetTransform(this.device, 3, matrix3.elements);
    }

    @Override
    final void loadTransform(final Matrix matrix) {
        // Copies the fixed matrix built in the constructor into the caller's matrix.
        matrix.set(this.transform);
    }

    @Override
    final void clearBuffers(final int n, final int n2) {
        // Clears with depth 1.0 and stencil 0.
        IDirect3DDevice.Clear(this.device, n, n2, 1.0f, 0);
    }

    /**
     * zRange is far minus near, and zBias is zRange minus depthOffset, raised to minZBias if
     * lower. For example, near 50, far 3000, offset 100 and minimum 500 give a range of 2950 and a
     * bias of 2850. The fields are always updated, but the device only sees them inside a scene.
     */
    @Override
    final void applyDepthRange() {
        this.zRange = this.zFar - this.zNear;
        if ((this.zBias = this.zRange - this.depthOffset) < this.minZBias) {
            this.zBias = this.minZBias;
        }
        if (this.inScene) {
            IDirect3DDevice.SetRenderStateFloat(this.device, 36, this.zBias);
            IDirect3DDevice.SetRenderStateFloat(this.device, 37, this.zRange);
            IDirect3DDevice.SetRenderState(this.device, 34, this.zFunc);
        }
    }

    @Override
    final void applyDepthBias() {
        IDirect3DDevice.SetRenderStateBoolean(this.device, 27, this.depthBias);
    }

    /**
     * Sets lightA's ambient to the color scaled by ambientIntensity, then clears lightsDirty so
     * the next applyLightEnables re-uploads lightA.
     */
    @Override
    final void applySceneAmbient() {
        if (this.inScene) {
            D3DLIGHT.SetAmbient(this.lightA, this.colorR * this.ambientIntensity, this.colorG * this.ambientIntensity, this.colorB * this.ambientIntensity, 0.0f);
            this.lightsDirty = false;
        }
    }

    /**
     * When lightInverted is set, lightA's diffuse is the color times lightIntensity and lightB's
     * is the color times minus lightStrength. Otherwise both diffuse colors are black. Both lights
     * are then marked for re-upload.
     */
    @Override
    final void applyAmbient() {
        if (!this.inScene) {
            return;
        }
        float n;
        if (this.lightInverted) {
            n = this.lightIntensity;
        }
        else {
            n = 0.0f;
        }
        float n2;
        if (this.lightInverted) {
            n2 = -this.lightStrength;
        }
        else {
            n2 = 0.0f;
        }
        D3DLIGHT.SetDiffuse(this.lightA, n * this.colorR, n * this.colorG, n * this.colorB, 0.0f);
        D3DLIGHT.SetDiffuse(this.lightB, n2 * this.colorR, n2 * this.colorG, n2 * this.colorB, 0.0f);
        this.lightsDirty = false;
    }

    /**
     * Point light i goes into slot i + 2, with lightC filled and uploaded for each one in turn.
     * The slots for indices from pointLightCount up to lightLimit are then disabled.
     */
    @Override
    final void applyPointLights() {
        int i = 0;
        while (i < this.pointLightCount) {
            final Object light = this.pointLights[i];
            // the first two light slots hold the directional lights
            final int lightIndex = i + 2;
            final int color = ColorReader.getColor(light, -31963);
            // Each color channel, from 0 to 255, is multiplied by the light's intensity divided by
            // 255.
            final float n = LightIntensity.get(-259264927, light) / 255.0f;
            D3DLIGHT.SetPosition(this.lightC, PosX.get(light, (byte)(-123)), PosY.get(light, -1), PosZ.get(light, (byte)(-13)));
            D3DLIGHT.SetDiffuse(this.lightC, (color >> 16 & 0xFF) * n, (color >> 8 & 0xFF) * n, (color & 0xFF) * n, 0.0f);
            // Only quadratic attenuation is used, at 1 / radius². For example, a radius of 4 gives
            // 0.0625.
            D3DLIGHT.SetAttenuation(this.lightC, 0.0f, 0.0f, 1.0f / (LightRadius.get((byte) -122, light) * LightRadius.get((byte) -115, light)));
            D3DLIGHT.SetRange(this.lightC, LightRadius.get((byte) -105, light));
            IDirect3DDevice.SetLight(this.device, lightIndex, this.lightC);
            IDirect3DDevice.LightEnable(this.device, lightIndex, true);
            ++i;
        }
        while (i < this.lightLimit) {
            IDirect3DDevice.LightEnable(this.device, i + 2, false);
            ++i;
        }
    }

    @Override
    final void applyFog() {
        IDirect3DDevice.SetRenderStateBoolean(this.device, 7, this.fogColor);
    }

    /**
     * Only without a vertex shader, and when the stage mode is not ZERO, is a texture transform
     * sent to slot 16 + stage. Mode FIVE sends the affine form and other modes send the full
     * matrix. State 24 is then updated only on change. In every other case state 24 is forced to
     * 0.
     */
    @Override
    final void applyTransforms() {
        if (this.vertexShader == 0L && this.texCoordModes[this.stage] != Mode2.ZERO) {
            if (this.texCoordModes[this.stage] == Mode2.FIVE) {
                IDirect3DDevice.SetTransform(this.device, 16 + this.stage, this.stageMatrices[this.stage].toAffineArray(this.textureMatrix));
            }
            else {
                IDirect3DDevice.SetTransform(this.device, 16 + this.stage, this.stageMatrices[this.stage].toArray(this.textureMatrix));
            }
            final int mapSamplerAddress = mapSamplerAddress(this.texCoordModes[this.stage]);
            if (mapSamplerAddress != this.stageFlags[this.stage]) {
                IDirect3DDevice.SetTextureStageState(this.device, this.stage, 24, mapSamplerAddress);
                this.stageFlags[this.stage] = mapSamplerAddress;
            }
            return;
        }
        IDirect3DDevice.SetTextureStageState(this.device, this.stage, 24, 0);
        this.stageFlags[this.stage] = 0;
    }

    @Override
    final void flushState() {
    }

    /**
     * Acts only on a bound stage. It unbinds the texture and reapplies the alpha and color ops,
     * which now fall back to op 1.
     */
    @Override
    final void disableTexture() {
        if (this.stageBound[this.stage]) {
            this.stageBound[this.stage] = false;
            IDirect3DDevice.SetTexture(this.device, this.stage, 0L);
            this.applyAlphaStage();
            this.applyColorStage();
        }
    }

    @Override
    final void applyLights() {
        if (!this.inScene) {
            return;
        }
        // Sends true only when lighting and specular are both enabled and depthOffset is not
        // negative.
        IDirect3DDevice.SetRenderStateBoolean(this.device, 28, this.lightingEnabled && this.specularEnabled && this.depthOffset >= 0);
    }

    /**
     * When lightsDirty is false, it disables slots 0 and 1, uploads lightA and lightB into them
     * and enables them again, then sets the flag. Calls while the flag is set do nothing.
     */
    @Override
    final void applyLightEnables() {
        if (!this.inScene) {
            return;
        }
        if (!this.lightsDirty) {
            IDirect3DDevice.LightEnable(this.device, 0, false);
            IDirect3DDevice.LightEnable(this.device, 1, false);
            IDirect3DDevice.SetLight(this.device, 0, this.lightA);
            IDirect3DDevice.SetLight(this.device, 1, this.lightB);
            IDirect3DDevice.LightEnable(this.device, 0, true);
            IDirect3DDevice.LightEnable(this.device, 1, true);
            this.lightsDirty = true;
        }
    }

    @Override
    final void applyLightDirections() {
        if (this.inScene) {
            // Both directions are sent negated.
            D3DLIGHT.SetDirection(this.lightA, -this.lightDirA[0], -this.lightDirA[1], -this.lightDirA[2]);
            D3DLIGHT.SetDirection(this.lightB, -this.lightDirB[0], -this.lightDirB[1], -this.lightDirB[2]);
            this.lightsDirty = false;
        }
    }

    @Override
    final boolean supportsVertexShaders() {
        // Compares the low 16 bits of the version word with 257 (0x0101). For example, a low half
        // of 0x0200 (512) returns true.
        return (this.deviceCaps.VertexShaderVersion & 0xFFFF) >= 257;
    }

    @Override
    final boolean supportsPixelShaders() {
        return (this.deviceCaps.PixelShaderVersion & 0xFFFF) >= 257;
    }

    @Override
    final void applyCullMode() {
        IDirect3DDevice.SetRenderStateBoolean(this.device, 174, this.cullMode);
    }

    @Override
    final void applyPointSprite() {
        IDirect3DDevice.SetRenderStateBoolean(this.device, 14, this.pointSpriteEnabled && this.pointSpriteScaled);
    }

    @Override
    final void applyAntialias() {
        IDirect3DDevice.SetRenderStateBoolean(this.device, 15, this.antialias);
    }

    @Override
    final void applyFogEnable() {
        if (!this.inScene) {
            return;
        }
        // Sends true only when fog is enabled and fogPerVertex is off, and only inside a scene.
        IDirect3DDevice.SetRenderStateBoolean(this.device, 137, this.fogEnabled && !this.fogPerVertex);
    }

    @Override
    final void applyAlphaRef() {
        if (this.inScene) {
            IDirect3DDevice.SetRenderState(this.device, 60, this.alphaRef);
        }
    }

    @Override
    final TextureSource createRenderTarget(final Object o, final Object o2, final int n, final int n2) {
        return new RenderTargetCopier(this, o, o2, n, n2);
    }

    /**
     * Stretches a region of render target 0 into a new width×height surface in format 21, then
     * downloads it with a row pitch of width × 4 bytes into scratch and reads the ints out. It
     * returns null if the stretch fails. scratch must hold at least width × height ints, or
     * IntBuffer.get throws BufferUnderflowException.
     */
    @Override
    final int[] readRenderTarget(final int x, final int y, final int width, final int height) {
        final long renderTarget = IDirect3DDevice.GetRenderTarget(this.device, 0);
        final long copy = IDirect3DDevice.CreateRenderTarget(this.device, width, height, 21, 0, 0, true);
        int[] pixels = null;
        if (HResult.succeeded((byte) -118, IDirect3DDevice.StretchRect(this.device, renderTarget, x, y, width, height, copy, 0, 0, width, height, 1))) {
            pixels = new int[width * height];
            IDirect3DSurface.Download(copy, 0, 0, width, height, width * 4, 16, this.scratch);
            // clear() moves the position back to 0, so the int view starts reading at the first
            // downloaded pixel.
            this.scratch.clear();
            getInts(asIntView(this.scratch), pixels);
        }
        // Both surfaces are released whether or not the copy succeeded.
        IUnknown.Release(renderTarget);
        IUnknown.Release(copy);
        return pixels;
    }

    /**
     * For every stage it sends sampler states 7, 6 and 5 as 2, and states 1 and 2 as 1. It sets
     * the remembered values to match, where true means 1. Then it sends the global defaults, sets
     * light types (3 for lightA and lightB, 1 for lightC) and marks the lights for re-upload
     * before the base reset.
     */
    @Override
    final void resetDeviceState() {
        for (int i = 0; i < this.textureStageCount; ++i) {
            IDirect3DDevice.SetSamplerState(this.device, i, 7, 2);
            IDirect3DDevice.SetSamplerState(this.device, i, 6, 2);
            IDirect3DDevice.SetSamplerState(this.device, i, 5, 2);
            IDirect3DDevice.SetSamplerState(this.device, i, 1, 1);
            IDirect3DDevice.SetSamplerState(this.device, i, 2, 1);
            this.stageSamplers[i] = StateBlock.sentinelA;
            this.minFilterSet[i] = (this.magFilterSet[i] = true);
            this.stageDirty[i] = false;
            this.stageFlags[i] = 0;
        }
        IDirect3DDevice.SetTextureStageState(this.device, 0, 6, 1);
        IDirect3DDevice.SetRenderState(this.device, 9, 2);
        IDirect3DDevice.SetRenderState(this.device, 23, 4);
        IDirect3DDevice.SetRenderState(this.device, 25, 5);
        IDirect3DDevice.SetRenderState(this.device, 24, 0);
        IDirect3DDevice.SetRenderState(this.device, 22, 2);
        IDirect3DDevice.SetRenderState(this.device, 147, 1);
        IDirect3DDevice.SetRenderState(this.device, 145, 1);
        IDirect3DDevice.SetRenderStateFloat(this.device, 38, 0.95f);
        IDirect3DDevice.SetRenderState(this.device, 35, 3);
        IDirect3DDevice.SetRenderStateFloat(this.device, 154, 1.0f);
        D3DLIGHT.SetType(this.lightA, 3);
        D3DLIGHT.SetType(this.lightB, 3);
        D3DLIGHT.SetType(this.lightC, 1);
        IDirect3DDevice.SetRenderState(this.device, 206, 1);
        this.lightsDirty = false;
        super.resetDeviceState();
    }

    /**
     * Returns false at once unless the cooperative level is 0 or the resettable status. Otherwise
     * it unbinds the depth surface, four render targets, four streams, four textures and the
     * indices, releases every entry, and resets with a newly chosen present configuration. If a
     * configuration is found but Reset fails, the process exits through System.exit(0).
     */
    final boolean recoverDevice() {
        final int testCooperativeLevel = IDirect3DDevice.TestCooperativeLevel(this.device);
        // -2005530519: the device is lost but can be reset
        if (testCooperativeLevel != 0 && testCooperativeLevel != -2005530519) {
            return false;
        }
        IDirect3DDevice.SetDepthStencilSurface(this.device, 0L);
        for (int i = 0; i < 4; ++i) {
            IDirect3DDevice.SetRenderTarget(this.device, i, 0L);
        }
        for (int j = 0; j < 4; ++j) {
            IDirect3DDevice.SetStreamSource(this.device, j, 0L, 0, 0);
        }
        for (int k = 0; k < 4; ++k) {
            IDirect3DDevice.SetTexture(this.device, k, 0L);
        }
        IDirect3DDevice.SetIndices(this.device, 0L);
        this.disposeEntries();
        // The back-buffer size is zeroed before the reset, and presentParams is reused as is.
        this.presentParams.BackBufferWidth = 0;
        this.presentParams.BackBufferHeight = 0;
        if (findPresentConfig(this.adapterOrdinal, this.deviceType, this.direct3d, this.multiSampleCount, this.presentParams)) {
            if (HResult.succeeded((byte) -113, IDirect3DDevice.Reset(this.device, this.presentParams))) {
                // Entries are reinitialised before the defaults are reapplied, so resetDeviceState
                // runs against restored resources.
                this.restoreEntries();
                this.resetDeviceState();
                return true;
            }
            System.exit(0);
        }
        return false;
    }

    @Override
    final void restoreState() {
        // applyAmbient clears lightsDirty first, so the following applyLightEnables always
        // re-uploads both lights.
        this.applyAmbient();
        this.applyLightEnables();
    }

    @Override
    final void waitForGpu() {
        // If Issue fails it does not wait at all. Otherwise it yields the thread for as long as
        // IsSignaled returns 1. The query is released either way.
        final long eventQuery = IDirect3DDevice.CreateEventQuery(this.device);
        if (HResult.succeeded((byte) -127, IDirect3DEventQuery.Issue(eventQuery))) {
            while (IDirect3DEventQuery.IsSignaled(eventQuery) == 1) {
                Thread.yield();
            }
        }
        IUnknown.Release(eventQuery);
    }

    @Override
    final Widget createSwapChain(final Canvas canvas, final int n, final int n2) {
        // Passes false where create passes true for the main canvas's target.
        return new SwapChainTarget(this, canvas, n, n2, false);
    }

    @Override
    final void applyScissor() {
        // The scissor rectangle is offset by the target origin, as the viewport is.
        IDirect3DDevice.SetScissorRect(this.device, this.originX + this.scissorOffsetX, this.originY + this.scissorOffsetY, this.scissorWidth, this.scissorHeight);
    }

    /**
     * Each native object is released only if its handle is nonzero and is then zeroed, so calling
     * destroy again does not free them twice.
     */
    @Override
    final void destroy() {
        if (this.lightA != 0L) {
            D3DLIGHT.Destroy(this.lightA);
            this.lightA = 0L;
        }
        if (this.lightB != 0L) {
            D3DLIGHT.Destroy(this.lightB);
            this.lightB = 0L;
        }
        if (this.lightC != 0L) {
            D3DLIGHT.Destroy(this.lightC);
            this.lightC = 0L;
        }
        if (this.device != 0L) {
            IDirect3DDevice.Destroy(this.device);
            this.device = 0L;
        }
        if (this.direct3d != 0L) {
            IUnknown.Release(this.direct3d);
            this.direct3d = 0L;
        }
        super.destroy();
    }

    @Override
    final void restoreEntries() {
        // Each resource is reinitialised after a reset. The one that is the current target also
        // gets handleClose.
        for (HandleNode handleNode = (HandleNode)NodeListAlt.peekPrev(this.entries); handleNode != null; handleNode = (HandleNode)NodeListAlt.popHead(this.entries)) {
            final ManagedResource handle = handleNode.handle;
            handle.initialize();
            if (handle != this.currentTarget) {
                continue;
            }
            handle.handleClose();
        }
        super.restoreEntries();
    }

    @Override
    final void disposeEntries() {
        // Releases every entry's resource before the device reset. restoreEntries later
        // reinitialises them.
        for (HandleNode handleNode = (HandleNode)NodeListAlt.peekPrev(this.entries); handleNode != null; handleNode = (HandleNode)NodeListAlt.popHead(this.entries)) {
            handleNode.handle.release();
        }
        super.disposeEntries();
    }

    /**
     * Linear search by identity that returns null when the resource has no entry.
     */
    private final HandleNode findEntry(final ManagedResource managedResource) {
        for (HandleNode handleNode = (HandleNode)NodeListAlt.peekPrev(this.entries); handleNode != null; handleNode = (HandleNode)NodeListAlt.popHead(this.entries)) {
            if (handleNode.handle == managedResource) {
                return handleNode;
            }
        }
        return null;
    }

    /**
     * A resource that already has an entry is not added again.
     */
    final void addEntry(final ManagedResource managedResource) {
        if (this.findEntry(managedResource) == null) {
            NodeListAlt.linkAfter(this.entries, new HandleNode(managedResource));
        }
    }

    /**
     * Does nothing for a resource that has no entry.
     */
    final void releaseEntry(final ManagedResource managedResource) {
        final HandleNode entry = this.findEntry(managedResource);
        if (entry != null) {
            entry.unlink();
        }
    }

    /**
     * Synchronized with releaseHandles. When full, the array doubles, for example from 128 to 256,
     * and the used part is copied across.
     */
    final synchronized void addHandle(final long n) {
        if (this.handleCount == this.handleCapacity) {
            this.handleCapacity *= 2;
            final long[] handles = new long[this.handleCapacity];
            System.arraycopy(this.handles, 0, handles, 0, this.handleCount);
            this.handles = handles;
        }
        this.handles[this.handleCount] = n;
        ++this.handleCount;
    }

    /**
     * Releases every collected handle and empties the list. The grown capacity is kept.
     */
    @Override
    final synchronized void releaseHandles(final int n) {
        for (int i = 0; i < this.handleCount; ++i) {
            IUnknown.Release(this.handles[i]);
        }
        this.handleCount = 0;
        super.releaseHandles(n);
    }

    @Override
    final InterpolatedValue interpolate(final InterpolatedValue from, final InterpolatedValue to, final float t, final InterpolatedValue out) {
        // A step rather than a blend: t below 0.5 returns from, and anything else returns to.
        if (t < 0.5f) {
            return from;
        }
        return to;
    }

    @Override
    final ProgramSlot loadShader(final String s) {
        // A missing shader returns null instead of throwing.
        final byte[] shaderBytes = this.loadShaderBytes(s);
        if (shaderBytes == null) {
            return null;
        }
        final ArchiveReader shaderData = parseShader(shaderBytes);
        return new SurfaceSlot(this, shaderData);
    }

    final byte[] loadShaderBytes(final String s) {
        // The path is built from entry 0 of strings and the given name by loadBytes.
        return loadBytes(TextureFormats.strings[0], s);
    }

    static boolean containsKeyOf(final Hashtable hashtable, final Object o) {
        return hashtable.containsKey(o);
    }

    static IntBuffer asIntView(final ByteBuffer byteBuffer) {
        return byteBuffer.asIntBuffer();
    }

    static IntBuffer getInts(final IntBuffer intBuffer, final int[] array) {
        return intBuffer.get(array);
    }
}

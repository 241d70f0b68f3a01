/*
 * Prepares an object for loading. bind fills in missing holders, installs a new Bridge session,
 * allocates fresh matrices and vectors, and records the loader and a flag. loadState must follow
 * bind, since it reads that loader, flag and session. It returns false until the loader reports
 * ready and then assigns values looked up by name on the session channel. initDefaults and
 * applyTransform derive matrices from the stored scale and the session camera. Instances whose
 * class is exactly Slot skip the later steps in loadState and initDefaults.
 */
package unnamed;

final class StateBinder {
	private static final String[] encodedNames = {decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString(""))), decodeChars(toCharArray(decodeString("")))};

    static final boolean loadState(Object o) throws LoadException {
        // Returning false leaves every field unchanged, so callers can poll until the loader is
        // ready.
        if (!((Loader)((NodeData)o).data).isReady()) {
            return false;
        }
        ((Record)o).label = ((Session)((Host)o).session).channel.lookup(encodedNames[1]);
        ((MarkerB)o).name = ((Session)((Host)o).session).channel.lookup(encodedNames[0]);
        ((Tag)o).tag = ((Session)((Host)o).session).channel.lookup(encodedNames[7]);
        ((Item)o).count = ((Session)((Host)o).session).channel.lookup(encodedNames[4]);
        // getClass() equality matches Slot itself only, not subclasses, and stops after the first
        // four lookups.
        if (o != null && o.getClass() == Slot.class) {
            return true;
        }
        ((Link)o).title = ((Session)((Host)o).session).channel.lookup(encodedNames[3]);
        ((MarkerA)o).owner = ((Session)((Host)o).session).channel.lookup(encodedNames[5]);
        ((Chain)o).buffer = ((Session)((Host)o).session).channel.lookup(encodedNames[13]);
        ((Reference)o).ref = ((Session)((Host)o).session).channel.lookup(encodedNames[10]);
        ((Attribute)o).cursor = ((Session)((Host)o).session).channel.lookup(encodedNames[8]);
        ((Binding)o).binding = ((Session)((Host)o).session).channel.lookup(encodedNames[11]);
        ((Config)o).source = ((Session)((Host)o).session).channel.lookup(encodedNames[9]);
        ((Entry)o).entry = ((Session)((Host)o).session).channel.lookup(encodedNames[6]);
        // The flag stored by bind picks which of two names is searched; the found handle is then
        // stored back on the channel.
        Handle handle = ((Session)((Host)o).session).channel.find(((Options)((ComponentHolder)o).slots).flag ? encodedNames[2] : encodedNames[12]);
        ((Session)((Host)o).session).channel.store(handle);
        return true;
    }

    // XORs each character with a repeating five-value key
    private static String decodeChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x4A;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded names share one String instance.
        return new String(chars).intern();
    }

    static final void initDefaults(Object o) {
        ((Settings)((SpanRenderer)o).cachedBuffer).scale = 0.00024414062F;
        ((Matrix)((ResourceRef)o).uniform).set(((Settings)((SpanRenderer)o).cachedBuffer).scale, ((Settings)((SpanRenderer)o).cachedBuffer).scale, ((Settings)((SpanRenderer)o).cachedBuffer).scale, ((Settings)((SpanRenderer)o).cachedBuffer).scale);
        ((Vector4)((Mesh)o).transform).set(-((Session)((Host)o).session).camera.position[0], -((Session)((Host)o).session).camera.position[1], -((Session)((Host)o).session).camera.position[2], 32.0F);
        ((Vector4)((Descriptor)o).tint).set(((Session)((Host)o).session).camera.xPos, ((Session)((Host)o).session).camera.yPos, ((Session)((Host)o).session).camera.zPos, 5);
        // Slot instances return here, leaving stackValue untouched.
        if (o != null && o.getClass() == Slot.class) {
            return;
        }
        ((Vector4)((ScriptOpcodes)o).stackValue).set(0.1F, 0.4F, 256, 0.3F);
    }

    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only single-character input gets this extra XOR with 34 before decodeChars runs.
            chars[0] = (char) (chars[0] ^ 34);
        }
        return chars;
    }

    static String decodeString(String s) {
        String key = "";
        char[] chars = new char[s.length()];
        for (int i = chars.length - 1; i >= 0; i--) {
            int index = i % key.length();
            int keyChar = key.charAt(index) & 0x3F;
            chars[i] = (char) (s.charAt(i) ^ keyChar);
        }
        return new String(chars);
    }

    private static final void initFields(Object o) throws LoadException {
        ((CacheFactory)o).head = new Matrix();
        ((ResourceRef)o).uniform = new Matrix();
        ((Slot)o).pos = new Vec3();
        ((Mesh)o).transform = new Vector4();
        ((Descriptor)o).tint = new Vector4();
        if (o != null && (o.getClass() == Descriptor.class || o.getClass() == Chain.class && ((ByteBuffer2)o).state.equals(0))) {
            applyTransform(null, null);
        }
        ((ScriptOpcodes)o).stackValue = new Vector4();
        ((Tuple)o).list = new Vector4();
        ((Table2)o).items = new Vec3();
        ((Holder)o).extra = new Vector4();
        ((ByteBuffer2)o).state = new Vec3();
        ((Settings)((SpanRenderer)o).cachedBuffer).scale = 0.0F;
        new Matrix();
    }

    static final Object bind(Object o, Window window, Loader loader, boolean flag) throws LoadException {
        // Holders already present are kept and only null ones are created, so repeated binds reuse
        // cache, settings and options.
        if (((Container)o).cache == null) {
            ((Container)o).cache = new Table();
        }
        if (((SpanRenderer)o).cachedBuffer == null) {
            ((SpanRenderer)o).cachedBuffer = new Settings();
        }
        if (((ComponentHolder)o).slots == null) {
            ((ComponentHolder)o).slots = new Options();
        }
        ((Host)o).session = new Bridge(o, window);
        // Must run after the Settings holder exists, since initFields writes its scale.
        initFields(o);
        ((NodeData)o).data = loader;
        ((Options)((ComponentHolder)o).slots).flag = flag;
        // A closed window still gets back a fully bound object; only the logging step is skipped.
        if (!window.isOpen()) {
            return o;
        }
        if (window.shouldLog()) {
            ((Session)((Host)o).session).log(encodedNames[12]);
        }
        return o;
    }

    static final void applyTransform(Object o, Matrix matrix) {
        Matrix local = new Matrix();
        // Scales the first two components by the stored scale, while the other two stay 1.
        local.set(((Settings)((SpanRenderer)o).cachedBuffer).scale, ((Settings)((SpanRenderer)o).cachedBuffer).scale, 1.0F, 1.0F);
        local.multiply(matrix, local);
        ((Bridge)((Host)o).session).setTransform(local);
    }
}

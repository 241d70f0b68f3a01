/*
 * Stand-in for the native renderer library behind the `native` methods of fa, NativeBatch, NativeBatch2, NativeBuffer,
 * NativeHandle, NativeImage, NativeRenderer, NativeTerrainBatch, NativeTileBatch, ProxyHost and NativeBridge. The real
 * library (a renderer) can't be had. This plain one draws nothing and computes no poses: it hands out the native
 * objects (a C struct whose address is the Java object's nativeid), keeps their sizes and the state the Java side reads
 * back (the clear colour, which the frame shows; sprite margins; model settings), keeps a model's vertices and hands
 * them back as they were given, and counts every call, keeping the arguments of the last ones (unnamednative.Calls
 * reads them back). Built by the Maven build (gcc, JNI headers of the JDK) into target/.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FN(cls, name) JNICALL Java_unnamed_##cls##_##name

/* ---- the calls: per name a count and the int arguments of the last KEPT calls (arrays spelled out, length first) ---- */

#define KEPT 16
#define ARGS 512

typedef struct record {
	const char *name;
	jlong count;
	int length[KEPT];
	jlong args[KEPT][ARGS];
} record;

static record records[128];
static int recordCount;
static record *current;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static record *find(const char *name) {
	for (int i = 0; i < recordCount; i++)
		if (strcmp(records[i].name, name) == 0) return &records[i];
	return NULL;
}

/* Starts a call of name (under the lock until done()). */
static void begin(const char *name) {
	pthread_mutex_lock(&lock);
	current = find(name);
	if (current == NULL) {
		current = &records[recordCount++];
		current->name = name;
	}
	current->count++;
	current->length[current->count % KEPT] = 0;
}

static void add(jlong value) {
	int slot = current->count % KEPT;
	if (current->length[slot] < ARGS) current->args[slot][current->length[slot]++] = value;
}

static void addInts(JNIEnv *env, jintArray array) {
	int n = array == NULL ? -1 : (*env)->GetArrayLength(env, array);
	add(n);
	for (int i = 0; i < n && current->length[current->count % KEPT] < ARGS; i++) {
		jint v;
		(*env)->GetIntArrayRegion(env, array, i, 1, &v);
		add(v);
	}
}

static void addBytes(JNIEnv *env, jbyteArray array) {
	int n = array == NULL ? -1 : (*env)->GetArrayLength(env, array);
	add(n);
	for (int i = 0; i < n && current->length[current->count % KEPT] < ARGS; i++) {
		jbyte v;
		(*env)->GetByteArrayRegion(env, array, i, 1, &v);
		add(v);
	}
}

static void addFloats(JNIEnv *env, jfloatArray array) {
	int n = array == NULL ? -1 : (*env)->GetArrayLength(env, array);
	add(n);
	for (int i = 0; i < n && current->length[current->count % KEPT] < ARGS; i++) {
		jfloat v;
		(*env)->GetFloatArrayRegion(env, array, i, 1, &v);
		add((jlong) v);
	}
}

static void done(void) {
	pthread_mutex_unlock(&lock);
}

/* A call with plain arguments. */
#define NOTE(name, ...) do { jlong values[] = {__VA_ARGS__}; begin(name); for (size_t i = 0; i < sizeof(values) / sizeof(jlong); i++) add(values[i]); done(); } while (0)

JNIEXPORT jlong JNICALL Java_unnamednative_Calls_count(JNIEnv *env, jclass cls, jstring name) {
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	pthread_mutex_lock(&lock);
	record *r = find(chars);
	jlong count = r == NULL ? 0 : r->count;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, name, chars);
	return count;
}

JNIEXPORT jobjectArray JNICALL Java_unnamednative_Calls_last(JNIEnv *env, jclass cls, jstring name) {
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	pthread_mutex_lock(&lock);
	record *r = find(chars);
	int n = r == NULL ? 0 : r->count < KEPT ? (int) r->count : KEPT;
	jobjectArray out = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[J"), NULL);
	for (int i = 0; i < n; i++) {
		int slot = (int) ((r->count - n + 1 + i) % KEPT);
		jlongArray call = (*env)->NewLongArray(env, r->length[slot]);
		(*env)->SetLongArrayRegion(env, call, 0, r->length[slot], r->args[slot]);
		(*env)->SetObjectArrayElement(env, out, i, call);
		(*env)->DeleteLocalRef(env, call);
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, name, chars);
	return out;
}

/* ---- the native objects ---- */

typedef struct object {
	int width, height;
	int color;
	int margins[4];
	int count, points, effects;
	int *x, *y, *z, *refs;
	int settings[16];
} object;

static jfieldID idField(JNIEnv *env, jobject obj) {
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->GetFieldID(env, cls, "nativeid", "J");
}

static object *of(JNIEnv *env, jobject obj) {
	return (object *) (intptr_t) (*env)->GetLongField(env, obj, idField(env, obj));
}

static object *make(JNIEnv *env, jobject self, int width, int height) {
	object *o = calloc(1, sizeof(object));
	o->width = width;
	o->height = height;
	(*env)->SetLongField(env, self, idField(env, self), (jlong) (intptr_t) o);
	return o;
}

static void release(JNIEnv *env, jobject self, object *o, jboolean keep) {
	if (keep || o == NULL) return;
	free(o->x); free(o->y); free(o->z); free(o->refs);
	free(o);
	(*env)->SetLongField(env, self, idField(env, self), 0);
}

static int *copyInts(JNIEnv *env, jintArray array, int *length) {
	int n = array == NULL ? 0 : (*env)->GetArrayLength(env, array);
	int *out = calloc(n > 0 ? n : 1, sizeof(int));
	if (n > 0) (*env)->GetIntArrayRegion(env, array, 0, n, out);
	if (length) *length = n;
	return out;
}

/* ---- ProxyHost: the device; its frame is the clear colour ---- */

JNIEXPORT void FN(ProxyHost, init)(JNIEnv *env, jobject self, jint width, jint height) {
	make(env, self, width, height);
	NOTE("ProxyHost.init", width, height);
}

JNIEXPORT void FN(ProxyHost, bindNative)(JNIEnv *env, jobject self, jlong model, jlong image) { NOTE("ProxyHost.bindNative", model, image); }

JNIEXPORT void FN(ProxyHost, clear)(JNIEnv *env, jobject self, jint color) {
	of(env, self)->color = color;
	NOTE("ProxyHost.clear", color);
}

JNIEXPORT void FN(ProxyHost, readPixels)(JNIEnv *env, jobject self, jintArray pixels) {
	object *dev = of(env, self);
	int n = (*env)->GetArrayLength(env, pixels);
	int *frame = malloc((n > 0 ? n : 1) * sizeof(int));
	for (int i = 0; i < n; i++) frame[i] = dev->color;
	(*env)->SetIntArrayRegion(env, pixels, 0, n, frame);
	free(frame);
	NOTE("ProxyHost.readPixels", n);
}

JNIEXPORT void FN(ProxyHost, getViewport)(JNIEnv *env, jobject self, jintArray viewport) {
	object *dev = of(env, self);
	jint values[] = {0, 0, dev->width, dev->height};
	(*env)->SetIntArrayRegion(env, viewport, 0, 4, values);
}

JNIEXPORT void FN(ProxyHost, drawSpan)(JNIEnv *env, jobject self, jint x, jint y, jint width, jint color, jint mode) { NOTE("ProxyHost.drawSpan", x, y, width, color, mode); }

JNIEXPORT void FN(ProxyHost, drawLine)(JNIEnv *env, jobject self, jint x0, jint y1, jint color, jint guard, jint y0, jint x1) { NOTE("ProxyHost.drawLine", x0, y1, color, guard, y0, x1); }

/* ---- NativeHandle, NativeImage, NativeBuffer ---- */

JNIEXPORT void FN(NativeHandle, sa)(JNIEnv *env, jobject self, jobject host, jint index) {
	make(env, self, 0, 0);
	NOTE("NativeHandle.sa", index);
}

JNIEXPORT void FN(NativeHandle, u)(JNIEnv *env, jobject self) { NOTE("NativeHandle.u", 0); }

JNIEXPORT void FN(NativeHandle, ha)(JNIEnv *env, jobject self) { NOTE("NativeHandle.ha", 0); }

JNIEXPORT void FN(NativeHandle, ma)(JNIEnv *env, jobject self, jboolean flag) {
	NOTE("NativeHandle.ma", (jlong) (intptr_t) of(env, self), flag);
	release(env, self, of(env, self), flag);
}

JNIEXPORT void FN(NativeImage, g)(JNIEnv *env, jobject self, jint width, jint height) {
	make(env, self, width, height);
	NOTE("NativeImage.g", width, height);
}

JNIEXPORT void FN(NativeImage, za)(JNIEnv *env, jobject self, jlong id, jboolean flag) {
	NOTE("NativeImage.za", id, flag);
	release(env, self, (object *) (intptr_t) id, flag);
}

JNIEXPORT void FN(NativeBuffer, l)(JNIEnv *env, jobject self, jobject host, jobject handle, jint width, jint height, jintArray src0, jintArray src1) {
	make(env, self, width, height);
	NOTE("NativeBuffer.l", width, height);
}

JNIEXPORT void FN(NativeBuffer, ma)(JNIEnv *env, jobject self, jboolean flag) {
	NOTE("NativeBuffer.ma", (jlong) (intptr_t) of(env, self), flag);
	release(env, self, of(env, self), flag);
}

/* ---- fa: a sprite keeps its size and margins ---- */

JNIEXPORT void FN(fa, RA)(JNIEnv *env, jobject self, jobject host, jintArray colours, jint offset, jint scanWidth, jint width, jint height, jboolean alpha) {
	make(env, self, width, height);
	NOTE("fa.RA", offset, scanWidth, width, height, alpha);
}

JNIEXPORT void FN(fa, EA)(JNIEnv *env, jobject self, jobject host, jintArray colours, jbyteArray indices, jbyteArray faces, jint offset, jint scanWidth, jint width, jint height) {
	make(env, self, width, height);
	NOTE("fa.EA", offset, scanWidth, width, height);
}

JNIEXPORT void FN(fa, K)(JNIEnv *env, jobject self, jobject host, jint x, jint y, jint width, jint height, jboolean alpha) {
	make(env, self, width, height);
	NOTE("fa.K", x, y, width, height, alpha);
}

JNIEXPORT void FN(fa, UA)(JNIEnv *env, jobject self, jobject host, jint width, jint height) {
	make(env, self, width, height);
	NOTE("fa.UA", width, height);
}

JNIEXPORT void FN(fa, M)(JNIEnv *env, jobject self, jlong id, jboolean flag) {
	NOTE("fa.M", id, flag);
	release(env, self, (object *) (intptr_t) id, flag);
}

JNIEXPORT jint FN(fa, GA)(JNIEnv *env, jobject self, jlong id) { return ((object *) (intptr_t) id)->width; }

JNIEXPORT jint FN(fa, da)(JNIEnv *env, jobject self, jlong id) { return ((object *) (intptr_t) id)->height; }

JNIEXPORT jint FN(fa, WA)(JNIEnv *env, jobject self, jlong id) { return 0; }

JNIEXPORT jint FN(fa, ba)(JNIEnv *env, jobject self, jlong id) { return ((object *) (intptr_t) id)->width; }

JNIEXPORT void FN(fa, Y)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint mode, jint color, jint blendMode) { NOTE("fa.Y", id, x, y, mode, color, blendMode); }

JNIEXPORT void FN(fa, ha)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint width, jint height, jint mode, jint color, jint blendMode, jint alpha) { NOTE("fa.ha", id, x, y, width, height, mode, color, blendMode, alpha); }

JNIEXPORT void FN(fa, aa)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint width, jint height, jint color, jint mode, jint blendMode) { NOTE("fa.aa", id, x, y, width, height, color, mode, blendMode); }

JNIEXPORT void FN(fa, ea)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint width, jint height, jint color, jint alpha) { NOTE("fa.ea", id, x, y, width, height, color, alpha); }

JNIEXPORT void FN(fa, j)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint color) { NOTE("fa.j", id, x, y, color); }

JNIEXPORT void FN(fa, U)(JNIEnv *env, jobject self, jlong id, jint left, jint top, jint right, jint bottom) {
	int *m = ((object *) (intptr_t) id)->margins;
	m[0] = left; m[1] = top; m[2] = right; m[3] = bottom;
}

JNIEXPORT void FN(fa, F)(JNIEnv *env, jobject self, jlong id, jintArray margins) {
	(*env)->SetIntArrayRegion(env, margins, 0, 4, ((object *) (intptr_t) id)->margins);
}

JNIEXPORT void FN(fa, e)(JNIEnv *env, jobject self, jlong id, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jint color, jint alpha, jint v1, jint v2) { NOTE("fa.e", id, (jlong) x1, (jlong) y1, (jlong) x2, (jlong) y2, (jlong) x3, (jlong) y3, color, alpha, v1, v2); }

JNIEXPORT void FN(fa, FA)(JNIEnv *env, jobject self, jlong id, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jint scale, jlong mask, jint color, jint index, jboolean flag) { NOTE("fa.FA", id, (jlong) x1, (jlong) y1, (jlong) x2, (jlong) y2, (jlong) x3, (jlong) y3, scale, mask, color, index, flag); }

JNIEXPORT void FN(fa, o)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jlong mask, jint index, jint alpha) { NOTE("fa.o", id, x, y, mask, index, alpha); }

/* ---- fonts: the glyphs are kept as the call's arguments only ---- */

static void font(JNIEnv *env, jobject self, const char *name, jobjectArray glyphs, jintArray palette, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY) {
	make(env, self, 0, 0);
	begin(name);
	addInts(env, palette);
	addInts(env, widths);
	addInts(env, heights);
	addInts(env, offsetsX);
	addInts(env, offsetsY);
	int n = (*env)->GetArrayLength(env, glyphs);
	for (int i = 0; i < n; i++) {
		jbyteArray glyph = (*env)->GetObjectArrayElement(env, glyphs, i);
		addBytes(env, glyph);
		(*env)->DeleteLocalRef(env, glyph);
	}
	done();
}

JNIEXPORT void FN(NativeRenderer, n)(JNIEnv *env, jobject self, jobject host, jobject handle, jobjectArray pixels, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY) {
	font(env, self, "NativeRenderer.n", pixels, NULL, widths, heights, offsetsX, offsetsY);
}

JNIEXPORT void FN(NativeRenderer, draw)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow) { NOTE("NativeRenderer.draw", c, x, y, color, shadow); }

JNIEXPORT void FN(NativeRenderer, MA)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow, jobject mask, jint maskX, jint maskY) { NOTE("NativeRenderer.MA", c, x, y, color, shadow, maskX, maskY); }

JNIEXPORT void FN(NativeRenderer, ma)(JNIEnv *env, jobject self, jboolean flag) { release(env, self, of(env, self), flag); }

JNIEXPORT void FN(NativeTileBatch, EA)(JNIEnv *env, jobject self, jobject host, jobject handle, jobjectArray pixels, jintArray palette, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY) {
	font(env, self, "NativeTileBatch.EA", pixels, palette, widths, heights, offsetsX, offsetsY);
}

JNIEXPORT void FN(NativeTileBatch, draw)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow) { NOTE("NativeTileBatch.draw", c, x, y, color, shadow); }

JNIEXPORT void FN(NativeTileBatch, GA)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow, jobject mask, jint maskX, jint maskY) { NOTE("NativeTileBatch.GA", c, x, y, color, shadow, maskX, maskY); }

JNIEXPORT void FN(NativeTileBatch, ma)(JNIEnv *env, jobject self, jboolean flag) { release(env, self, of(env, self), flag); }

JNIEXPORT void FN(NativeBatch, n)(JNIEnv *env, jobject self, jobject host, jobject handle, jobjectArray alphas, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY) {
	font(env, self, "NativeBatch.n", alphas, NULL, widths, heights, offsetsX, offsetsY);
}

JNIEXPORT void FN(NativeBatch, draw)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow) { NOTE("NativeBatch.draw", c, x, y, color, shadow); }

JNIEXPORT void FN(NativeBatch, P)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow, jobject mask, jint maskX, jint maskY) { NOTE("NativeBatch.P", c, x, y, color, shadow, maskX, maskY); }

JNIEXPORT void FN(NativeBatch, ma)(JNIEnv *env, jobject self, jboolean flag) { release(env, self, of(env, self), flag); }

/* ---- NativeBatch2: a model keeps its vertices, attachment points (three vertices each) and effects (one each) ---- */

JNIEXPORT void FN(NativeBatch2, ba)(JNIEnv *env, jobject self, jobject host) { make(env, self, 0, 0); }

JNIEXPORT void FN(NativeBatch2, U)(JNIEnv *env, jobject self, jobject host, jobject handle, jint flags, jint sy,
		jintArray vertexX, jintArray vertexY, jintArray vertexZ, jintArray nc, jshortArray indexA, jint faceCount,
		jshortArray indexB, jshortArray indexC, jshortArray pqmat, jbyteArray pico1, jbyteArray pico2, jbyteArray prgb1,
		jbyteArray prgb2, jshortArray pindices, jshortArray ptexture, jintArray pimiss, jbyte psobjcol, jshortArray pl,
		jint pisobjnum, jbyteArray pobjtkey, jshortArray pll, jshortArray peauvxy, jshortArray peauvz,
		jintArray ple_visiblemask, jintArray ple_sameobj, jintArray ple_awall_ae, jbyteArray pvplf1f2, jbyteArray pvplf3f4,
		jintArray pobje, jintArray pa1sf1, jintArray pa2a3sf2sf3, jintArray refs, jint points, jint effects,
		jint w, jint h, jint cullMode, jint magFilter, jintArray emitters) {
	object *m = make(env, self, 0, 0);
	m->x = copyInts(env, vertexX, &m->count);
	m->y = copyInts(env, vertexY, NULL);
	m->z = copyInts(env, vertexZ, NULL);
	m->refs = copyInts(env, refs, NULL);
	m->points = points;
	m->effects = effects;
	begin("NativeBatch2.U");
	add(points);
	add(effects);
	add(w); add(h); add(cullMode); add(magFilter);
	addInts(env, refs);
	addInts(env, emitters);
	done();
}

JNIEXPORT void FN(NativeBatch2, transform)(JNIEnv *env, jobject self, jint kind, jintArray group, jint x, jint y, jint z, jboolean flag, jint mask, jintArray indices) {
	begin("NativeBatch2.transform");
	add(kind); add(x); add(y); add(z); add(flag); add(mask);
	addInts(env, group);
	addInts(env, indices);
	done();
}

JNIEXPORT void FN(NativeBatch2, J)(JNIEnv *env, jobject self, jlong id, jint kind, jintArray group, jint x, jint y, jint z, jint rotation, jboolean flag) {
	begin("NativeBatch2.J");
	add(id); add(kind); add(x); add(y); add(z); add(rotation); add(flag);
	addInts(env, group);
	done();
}

JNIEXPORT void FN(NativeBatch2, rotateX)(JNIEnv *env, jobject self, jint angle) { NOTE("NativeBatch2.rotateX", angle); }

JNIEXPORT void FN(NativeBatch2, rotateY)(JNIEnv *env, jobject self, jint angle) { NOTE("NativeBatch2.rotateY", angle); }

JNIEXPORT void FN(NativeBatch2, translate)(JNIEnv *env, jobject self, jint x, jint y, jint z) { NOTE("NativeBatch2.translate", x, y, z); }

JNIEXPORT jboolean FN(NativeBatch2, hasPendingWork)(JNIEnv *env, jobject self) { return of(env, self)->count > 0; }

JNIEXPORT jboolean FN(NativeBatch2, isVisible)(JNIEnv *env, jobject self) { return JNI_TRUE; }

JNIEXPORT jboolean FN(NativeBatch2, isDirty)(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT void FN(NativeBatch2, commit)(JNIEnv *env, jobject self) { NOTE("NativeBatch2.commit", 0); }

JNIEXPORT void FN(NativeBatch2, clearState)(JNIEnv *env, jobject self) { NOTE("NativeBatch2.clearState", 0); }

/* The plain settings: kept, read back by the getters below. */
#define SETTER(name, slot) JNIEXPORT void FN(NativeBatch2, name)(JNIEnv *env, jobject self, jint value) { of(env, self)->settings[slot] = value; }
SETTER(setSpeed, 0)
SETTER(setLayer, 1)
SETTER(setMode, 2)
SETTER(setPhase, 3)
SETTER(setAlignment, 4)

JNIEXPORT void FN(NativeBatch2, setViewport)(JNIEnv *env, jobject self, jint x, jint y, jint w, jint h) {
	int *s = of(env, self)->settings;
	s[5] = x; s[6] = y; s[7] = w; s[8] = h;
}

JNIEXPORT void FN(NativeBatch2, setScroll)(JNIEnv *env, jobject self, jint x, jint y, jint z) {
	int *s = of(env, self)->settings;
	s[9] = x; s[10] = y; s[11] = z;
}

JNIEXPORT void FN(NativeBatch2, setOffset)(JNIEnv *env, jobject self, jshort x, jshort y) {
	int *s = of(env, self)->settings;
	s[12] = x; s[13] = y;
}

JNIEXPORT void FN(NativeBatch2, setCenter)(JNIEnv *env, jobject self, jshort x, jshort y) {
	int *s = of(env, self)->settings;
	s[14] = x; s[15] = y;
}

JNIEXPORT jint FN(NativeBatch2, getCount)(JNIEnv *env, jobject self) { return of(env, self)->count; }

JNIEXPORT jint FN(NativeBatch2, getSlotCount)(JNIEnv *env, jobject self) { return of(env, self)->points; }

JNIEXPORT jint FN(NativeBatch2, getHandleCount)(JNIEnv *env, jobject self) { return of(env, self)->effects; }

JNIEXPORT jint FN(NativeBatch2, getDepth)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jint FN(NativeBatch2, getCursor)(JNIEnv *env, jobject self) { return of(env, self)->settings[3]; }

JNIEXPORT jint FN(NativeBatch2, getMaxIndex)(JNIEnv *env, jobject self) { return of(env, self)->count - 1; }

JNIEXPORT jint FN(NativeBatch2, getFlags)(JNIEnv *env, jobject self) { return of(env, self)->settings[2]; }

JNIEXPORT jint FN(NativeBatch2, getPosition)(JNIEnv *env, jobject self) { return of(env, self)->settings[9]; }

JNIEXPORT jint FN(NativeBatch2, getIndex)(JNIEnv *env, jobject self) { return of(env, self)->settings[1]; }

JNIEXPORT jint FN(NativeBatch2, getOffset)(JNIEnv *env, jobject self) { return of(env, self)->settings[12]; }

JNIEXPORT jint FN(NativeBatch2, getLength)(JNIEnv *env, jobject self) { return of(env, self)->count; }

JNIEXPORT jbyteArray FN(NativeBatch2, getRawData)(JNIEnv *env, jobject self) { return (*env)->NewByteArray(env, 0); }

JNIEXPORT void FN(NativeBatch2, IA)(JNIEnv *env, jobject self, jbyte target, jbyteArray values) {
	begin("NativeBatch2.IA");
	add(target);
	addBytes(env, values);
	done();
}

JNIEXPORT void FN(NativeBatch2, aa)(JNIEnv *env, jobject self, jfloatArray matrix, jint mode, jboolean flag) {
	begin("NativeBatch2.aa");
	add(mode); add(flag);
	addFloats(env, matrix);
	done();
}

JNIEXPORT void FN(NativeBatch2, drawSprite)(JNIEnv *env, jobject self, jint kind, jint x, jint y, jint z) { NOTE("NativeBatch2.drawSprite", kind, x, y, z); }

JNIEXPORT void FN(NativeBatch2, drawPair)(JNIEnv *env, jobject self, jint x, jint y, jobject a, jobject b, jint offset, jint count, jint primitive) { NOTE("NativeBatch2.drawPair", x, y, offset, count, primitive); }

JNIEXPORT void FN(NativeBatch2, BA)(JNIEnv *env, jobject self, jobject a, jobject b, jint factor, jboolean blendFlag, jboolean depthTest) { NOTE("NativeBatch2.BA", factor, blendFlag, depthTest); }

JNIEXPORT jobject FN(NativeBatch2, wrap)(JNIEnv *env, jobject self, jobject part) { return part; }

JNIEXPORT void FN(NativeBatch2, ma)(JNIEnv *env, jobject self, jboolean flag) {
	NOTE("NativeBatch2.ma", (jlong) (intptr_t) of(env, self), flag);
	release(env, self, of(env, self), flag);
}

/* ---- NativeBridge ---- */

/* The kept vertices of the model's attachment points and effects, as they were given (no transform is applied). */
JNIEXPORT void FN(NativeBridge, points)(JNIEnv *env, jobject self, jlong id, jintArray out, jfloatArray matrix) {
	object *m = (object *) (intptr_t) id;
	int n = m->points * 3 + m->effects;
	for (int i = 0; i < n; i++) {
		int v = m->refs[i];
		jint xyz[3] = {0, 0, 0};
		if (v >= 0 && v < m->count) { xyz[0] = m->x[v]; xyz[1] = m->y[v]; xyz[2] = m->z[v]; }
		(*env)->SetIntArrayRegion(env, out, i * 3, 3, xyz);
	}
	begin("NativeBridge.points");
	add(id);
	addFloats(env, matrix);
	done();
}

JNIEXPORT void FN(NativeBridge, merge)(JNIEnv *env, jobject self, jlong id, jlong other, jint x, jint y, jint z, jboolean flag) { NOTE("NativeBridge.merge", id, other, x, y, z, flag); }

JNIEXPORT void FN(NativeBridge, pick)(JNIEnv *env, jobject self, jlong id, jfloatArray matrix, jintArray result, jint mode) { NOTE("NativeBridge.pick", id, mode); }

JNIEXPORT void FN(NativeBridge, copy)(JNIEnv *env, jobject self, jlong id, jlong child, jint type, jint flags, jboolean copy) {
	object *m = (object *) (intptr_t) id, *c = (object *) (intptr_t) child;
	int n = m->points * 3 + m->effects;
	c->count = m->count;
	c->points = m->points;
	c->effects = m->effects;
	c->x = malloc((m->count + 1) * sizeof(int)); memcpy(c->x, m->x, m->count * sizeof(int));
	c->y = malloc((m->count + 1) * sizeof(int)); memcpy(c->y, m->y, m->count * sizeof(int));
	c->z = malloc((m->count + 1) * sizeof(int)); memcpy(c->z, m->z, m->count * sizeof(int));
	c->refs = malloc((n + 1) * sizeof(int)); memcpy(c->refs, m->refs, n * sizeof(int));
	NOTE("NativeBridge.copy", id, child, type, flags, copy);
}

JNIEXPORT jboolean FN(NativeBridge, visible)(JNIEnv *env, jobject self, jlong id, jint target, jint flags, jfloatArray matrix, jboolean cull) {
	NOTE("NativeBridge.visible", id, target, flags, cull);
	return JNI_TRUE;
}

JNIEXPORT void FN(NativeBridge, drawTiles)(JNIEnv *env, jobject self, jobject terrain, jint x, jint y, jint z, jint width, jint height, jint depth, jint mode, jobjectArray visible) { NOTE("NativeBridge.drawTiles", x, y, z, width, height, depth, mode); }

JNIEXPORT void FN(NativeBridge, lightTile)(JNIEnv *env, jobject self, jobject terrain, jint x, jint z) { NOTE("NativeBridge.lightTile", x, z); }

/* ---- NativeTerrainBatch: keeps its size ---- */

JNIEXPORT void FN(NativeTerrainBatch, G)(JNIEnv *env, jobject self, jobject host, jobject handle, jint width, jint length, jobjectArray heights, jobjectArray shades, jint scale, jint mode, jint detail) {
	make(env, self, width, length);
	NOTE("NativeTerrainBatch.G", width, length, scale, mode, detail);
}

JNIEXPORT void FN(NativeTerrainBatch, ya)(JNIEnv *env, jobject self, jint tileX, jint tileZ, jintArray vx, jintArray vl, jintArray vz, jintArray vs, jintArray textures, jintArray materials, jintArray colors, jintArray scales, jint index, jint id, jint state, jboolean flag) { NOTE("NativeTerrainBatch.ya", tileX, tileZ, index, id, state, flag); }

JNIEXPORT void FN(NativeTerrainBatch, A)(JNIEnv *env, jobject self, jint id, jint x, jint y, jint z, jint radius, jint color, jintArray tiles) { NOTE("NativeTerrainBatch.A", id, x, y, z, radius, color); }

JNIEXPORT void FN(NativeTerrainBatch, t)(JNIEnv *env, jobject self, jfloatArray intensities) { NOTE("NativeTerrainBatch.t", 0); }

JNIEXPORT void FN(NativeTerrainBatch, raiseLevel)(JNIEnv *env, jobject self, jint x, jint y, jint level) { NOTE("NativeTerrainBatch.raiseLevel", x, y, level); }

JNIEXPORT void FN(NativeTerrainBatch, rebuild)(JNIEnv *env, jobject self) { NOTE("NativeTerrainBatch.rebuild", 0); }

JNIEXPORT jobject FN(NativeTerrainBatch, buildShape)(JNIEnv *env, jobject self, jint x, jint z, jobject node) {
	NOTE("NativeTerrainBatch.buildShape", x, z);
	return node;
}

JNIEXPORT void FN(NativeTerrainBatch, moveObject)(JNIEnv *env, jobject self, jobject node, jint x, jint y, jint z, jint size, jboolean flag) { NOTE("NativeTerrainBatch.moveObject", x, y, z, size, flag); }

JNIEXPORT void FN(NativeTerrainBatch, dragObject)(JNIEnv *env, jobject self, jobject node, jint x, jint y, jint z, jint size, jboolean flag) { NOTE("NativeTerrainBatch.dragObject", x, y, z, size, flag); }

JNIEXPORT void FN(NativeTerrainBatch, ma)(JNIEnv *env, jobject self, jboolean flag) { release(env, self, of(env, self), flag); }

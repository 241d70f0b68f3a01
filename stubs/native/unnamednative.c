/*
 * Stand-in for the native renderer library behind the `native` methods of fa, NativeBatch, NativeBatch2, NativeBuffer,
 * NativeHandle, NativeImage, NativeRenderer, NativeTerrainBatch, NativeTileBatch, ProxyHost and NativeBridge. The real
 * library (a hardware renderer) can't be had. This plain one keeps each native object in a C struct whose address is the
 * Java object's nativeid, keeps the sizes and data the Java side reads back, and draws what it can (spans, lines, sprites,
 * glyphs) into one ARGB frame in memory, which ProxyHost.present shows. Models keep their vertices: the pose calls
 * (transform, drawLines) move them and NativeBridge.points reads them back. Terrain, picking and state calls are kept
 * as counts and otherwise do nothing. Built by the Maven build (gcc, JNI headers of the JDK) into target/native/.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

#define FN(cls, name) JNICALL Java_unnamed_##cls##_##name

typedef struct device {
	int width, height;
	int *frame;
	int clip[4];
	jlong model, image;
} device;

typedef struct sprite {
	device *dev;
	int width, height;
	int *pixels;
	int margins[4];
	int alpha, flag;
} sprite;

typedef struct font {
	device *dev;
	int count;
	int *width, *height, *offsetX, *offsetY;
	unsigned char **data;
	int blend;
} font;

typedef struct model {
	device *dev;
	int count;
	int *x, *y, *z;
	int points, effects;
	int *refs;
	int origin[3];
	int settings[16];
} model;

typedef struct terrain {
	device *dev;
	int width, length, cells, lights, level;
} terrain;

typedef struct plain {
	device *dev;
	int width, height, index;
	int *pixels;
} plain;

static jfieldID idField(JNIEnv *env, jobject obj) {
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->GetFieldID(env, cls, "nativeid", "J");
}

static void *getId(JNIEnv *env, jobject obj) {
	if (obj == NULL) return NULL;
	return (void *) (intptr_t) (*env)->GetLongField(env, obj, idField(env, obj));
}

static void setId(JNIEnv *env, jobject obj, void *ptr) {
	(*env)->SetLongField(env, obj, idField(env, obj), (jlong) (intptr_t) ptr);
}

static int *copyInts(JNIEnv *env, jintArray array, int *length) {
	if (array == NULL) { if (length) *length = 0; return NULL; }
	int n = (*env)->GetArrayLength(env, array);
	int *out = calloc(n > 0 ? n : 1, sizeof(int));
	(*env)->GetIntArrayRegion(env, array, 0, n, out);
	if (length) *length = n;
	return out;
}

/* One pixel of the frame, inside the clip rectangle. */
static void plot(device *dev, int x, int y, int color) {
	if (dev == NULL || x < dev->clip[0] || y < dev->clip[1] || x >= dev->clip[2] || y >= dev->clip[3]) return;
	dev->frame[y * dev->width + x] = color;
}

static void blend(device *dev, int x, int y, int color, int alpha) {
	if (dev == NULL || x < dev->clip[0] || y < dev->clip[1] || x >= dev->clip[2] || y >= dev->clip[3]) return;
	int *p = &dev->frame[y * dev->width + x];
	int r = (((color >> 16) & 255) * alpha + ((*p >> 16) & 255) * (255 - alpha)) / 255;
	int g = (((color >> 8) & 255) * alpha + ((*p >> 8) & 255) * (255 - alpha)) / 255;
	int b = ((color & 255) * alpha + (*p & 255) * (255 - alpha)) / 255;
	*p = (int) (0xff000000u | (unsigned) (r << 16 | g << 8 | b));
}

/* ---- ProxyHost: the device and its frame ---- */

JNIEXPORT void FN(ProxyHost, init)(JNIEnv *env, jobject self, jint width, jint height) {
	device *dev = calloc(1, sizeof(device));
	dev->width = width;
	dev->height = height;
	dev->frame = calloc((size_t) width * height, sizeof(int));
	dev->clip[2] = width;
	dev->clip[3] = height;
	setId(env, self, dev);
}

JNIEXPORT void FN(ProxyHost, bindNative)(JNIEnv *env, jobject self, jlong model, jlong image) {
	device *dev = getId(env, self);
	dev->model = model;
	dev->image = image;
}

JNIEXPORT void FN(ProxyHost, clear)(JNIEnv *env, jobject self, jint color) {
	device *dev = getId(env, self);
	for (int i = 0; i < dev->width * dev->height; i++) dev->frame[i] = color;
}

JNIEXPORT void FN(ProxyHost, readPixels)(JNIEnv *env, jobject self, jintArray pixels) {
	device *dev = getId(env, self);
	int n = (*env)->GetArrayLength(env, pixels);
	if (n > dev->width * dev->height) n = dev->width * dev->height;
	(*env)->SetIntArrayRegion(env, pixels, 0, n, dev->frame);
}

JNIEXPORT void FN(ProxyHost, getViewport)(JNIEnv *env, jobject self, jintArray viewport) {
	device *dev = getId(env, self);
	(*env)->SetIntArrayRegion(env, viewport, 0, 4, dev->clip);
}

JNIEXPORT void FN(ProxyHost, drawSpan)(JNIEnv *env, jobject self, jint x, jint y, jint width, jint color, jint mode) {
	device *dev = getId(env, self);
	for (int i = 0; i < width; i++) plot(dev, x + i, y, color);
}

JNIEXPORT void FN(ProxyHost, drawLine)(JNIEnv *env, jobject self, jint x0, jint y1, jint color, jint guard, jint y0, jint x1) {
	device *dev = getId(env, self);
	int dx = abs(x1 - x0), dy = -abs(y1 - y0), sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1, err = dx + dy;
	for (;;) {
		plot(dev, x0, y0, color);
		if (x0 == x1 && y0 == y1) break;
		int e2 = 2 * err;
		if (e2 >= dy) { err += dy; x0 += sx; }
		if (e2 <= dx) { err += dx; y0 += sy; }
	}
}

/* ---- NativeHandle, NativeImage, NativeBuffer: objects that keep their sizes ---- */

static plain *newPlain(JNIEnv *env, jobject self, jobject host, int width, int height) {
	plain *p = calloc(1, sizeof(plain));
	p->dev = getId(env, host);
	p->width = width;
	p->height = height;
	setId(env, self, p);
	return p;
}

static void freePlain(JNIEnv *env, jobject self, jboolean keep) {
	plain *p = getId(env, self);
	if (keep || p == NULL) return;
	free(p->pixels);
	free(p);
	setId(env, self, NULL);
}

JNIEXPORT void FN(NativeHandle, sa)(JNIEnv *env, jobject self, jobject host, jint index) {
	newPlain(env, self, host, 0, 0)->index = index;
}

JNIEXPORT void FN(NativeHandle, u)(JNIEnv *env, jobject self) {}

JNIEXPORT void FN(NativeHandle, ha)(JNIEnv *env, jobject self) {}

JNIEXPORT void FN(NativeHandle, ma)(JNIEnv *env, jobject self, jboolean flag) { freePlain(env, self, flag); }

JNIEXPORT void FN(NativeImage, g)(JNIEnv *env, jobject self, jint width, jint height) {
	newPlain(env, self, NULL, width, height);
}

JNIEXPORT void FN(NativeImage, za)(JNIEnv *env, jobject self, jlong id, jboolean flag) { freePlain(env, self, flag); }

JNIEXPORT void FN(NativeBuffer, l)(JNIEnv *env, jobject self, jobject host, jobject handle, jint width, jint height, jintArray src0, jintArray src1) {
	plain *p = newPlain(env, self, host, width, height);
	p->pixels = copyInts(env, src0, NULL);
}

JNIEXPORT void FN(NativeBuffer, ma)(JNIEnv *env, jobject self, jboolean flag) { freePlain(env, self, flag); }

/* ---- fa: a sprite (ARGB pixels) drawn into the frame ---- */

static sprite *newSprite(JNIEnv *env, jobject self, jobject host, int width, int height) {
	sprite *s = calloc(1, sizeof(sprite));
	s->dev = getId(env, host);
	s->width = width;
	s->height = height;
	s->pixels = calloc(width * height > 0 ? (size_t) width * height : 1, sizeof(int));
	setId(env, self, s);
	return s;
}

/* From ARGB pixels: row y starts at offset + y * scanWidth. */
JNIEXPORT void FN(fa, RA)(JNIEnv *env, jobject self, jobject host, jintArray colours, jint offset, jint scanWidth, jint width, jint height, jboolean alpha) {
	sprite *s = newSprite(env, self, host, width, height);
	s->alpha = alpha;
	for (int y = 0; y < height; y++)
		(*env)->GetIntArrayRegion(env, colours, offset + y * scanWidth, width, s->pixels + y * width);
}

/* From palette indices (0 transparent) and an alpha per pixel, rows as RA. */
JNIEXPORT void FN(fa, EA)(JNIEnv *env, jobject self, jobject host, jintArray colours, jbyteArray indices, jbyteArray faces, jint offset, jint scanWidth, jint width, jint height) {
	sprite *s = newSprite(env, self, host, width, height);
	int paletteSize;
	int *palette = copyInts(env, colours, &paletteSize);
	jbyte *index = (*env)->GetByteArrayElements(env, indices, NULL);
	jbyte *alpha = faces == NULL ? NULL : (*env)->GetByteArrayElements(env, faces, NULL);
	for (int y = 0; y < height; y++)
		for (int x = 0; x < width; x++) {
			int i = offset + y * scanWidth + x, c = index[i] & 255;
			int a = alpha == NULL ? (c == 0 ? 0 : 255) : alpha[i] & 255;
			s->pixels[y * width + x] = (c < paletteSize ? palette[c] & 0xffffff : 0) | a << 24;
		}
	s->alpha = 1;
	if (alpha != NULL) (*env)->ReleaseByteArrayElements(env, faces, alpha, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, indices, index, JNI_ABORT);
	free(palette);
}

/* A copy of a rectangle of the frame. */
JNIEXPORT void FN(fa, K)(JNIEnv *env, jobject self, jobject host, jint x, jint y, jint width, jint height, jboolean alpha) {
	sprite *s = newSprite(env, self, host, width, height);
	device *dev = s->dev;
	for (int j = 0; j < height; j++)
		for (int i = 0; i < width; i++)
			if (dev != NULL && x + i >= 0 && y + j >= 0 && x + i < dev->width && y + j < dev->height)
				s->pixels[j * width + i] = dev->frame[(y + j) * dev->width + x + i];
	s->alpha = alpha;
}

/* An empty (transparent) sprite. */
JNIEXPORT void FN(fa, UA)(JNIEnv *env, jobject self, jobject host, jint width, jint height) {
	newSprite(env, self, host, width, height)->alpha = 1;
}

JNIEXPORT void FN(fa, M)(JNIEnv *env, jobject self, jlong id, jboolean flag) {
	sprite *s = (sprite *) (intptr_t) id;
	if (flag || s == NULL) return;
	free(s->pixels);
	free(s);
	setId(env, self, NULL);
}

JNIEXPORT jint FN(fa, GA)(JNIEnv *env, jobject self, jlong id) { return ((sprite *) (intptr_t) id)->width; }

JNIEXPORT jint FN(fa, da)(JNIEnv *env, jobject self, jlong id) { return ((sprite *) (intptr_t) id)->height; }

JNIEXPORT jint FN(fa, WA)(JNIEnv *env, jobject self, jlong id) { return 0; }

JNIEXPORT jint FN(fa, ba)(JNIEnv *env, jobject self, jlong id) { return ((sprite *) (intptr_t) id)->width; }

/* Draws the sprite scaled into width x height at x, y; transparent pixels (alpha 0) are skipped. */
static void drawSprite(sprite *s, int x, int y, int width, int height) {
	if (width <= 0 || height <= 0) return;
	for (int j = 0; j < height; j++)
		for (int i = 0; i < width; i++) {
			int c = s->pixels[(j * s->height / height) * s->width + i * s->width / width];
			int a = s->alpha ? (c >> 24) & 255 : 255;
			if (a == 255) plot(s->dev, x + i, y + j, c | 0xff000000);
			else if (a != 0) blend(s->dev, x + i, y + j, c, a);
		}
}

JNIEXPORT void FN(fa, Y)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint mode, jint color, jint blendMode) {
	sprite *s = (sprite *) (intptr_t) id;
	drawSprite(s, x, y, s->width, s->height);
}

JNIEXPORT void FN(fa, ha)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint width, jint height, jint mode, jint color, jint blendMode, jint alpha) {
	drawSprite((sprite *) (intptr_t) id, x, y, width, height);
}

/* Tiled into width x height. */
JNIEXPORT void FN(fa, aa)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint width, jint height, jint color, jint mode, jint blendMode) {
	sprite *s = (sprite *) (intptr_t) id;
	for (int j = 0; j < height; j += s->height)
		for (int i = 0; i < width; i += s->width) drawSprite(s, x + i, y + j, s->width, s->height);
}

JNIEXPORT void FN(fa, ea)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint width, jint height, jint color, jint alpha) {
	sprite *s = (sprite *) (intptr_t) id;
	drawSprite(s, x, y, s->width, s->height);
}

JNIEXPORT void FN(fa, j)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jint color) {
	sprite *s = (sprite *) (intptr_t) id;
	if (x >= 0 && y >= 0 && x < s->width && y < s->height) s->pixels[y * s->width + x] = color;
}

JNIEXPORT void FN(fa, U)(JNIEnv *env, jobject self, jlong id, jint left, jint top, jint right, jint bottom) {
	sprite *s = (sprite *) (intptr_t) id;
	s->margins[0] = left;
	s->margins[1] = top;
	s->margins[2] = right;
	s->margins[3] = bottom;
}

JNIEXPORT void FN(fa, F)(JNIEnv *env, jobject self, jlong id, jintArray margins) {
	(*env)->SetIntArrayRegion(env, margins, 0, 4, ((sprite *) (intptr_t) id)->margins);
}

/* The affine draws: the sprite at the first corner, in its own size. */
JNIEXPORT void FN(fa, e)(JNIEnv *env, jobject self, jlong id, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jint color, jint alpha, jint v1, jint v2) {
	sprite *s = (sprite *) (intptr_t) id;
	drawSprite(s, (int) x1, (int) y1, (int) (x2 - x1), (int) (y3 - y1));
}

JNIEXPORT void FN(fa, FA)(JNIEnv *env, jobject self, jlong id, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jint scale, jlong mask, jint color, jint index, jboolean flag) {
	sprite *s = (sprite *) (intptr_t) id;
	drawSprite(s, (int) x1, (int) y1, (int) (x2 - x1), (int) (y3 - y1));
}

JNIEXPORT void FN(fa, o)(JNIEnv *env, jobject self, jlong id, jint x, jint y, jlong mask, jint index, jint alpha) {
	sprite *s = (sprite *) (intptr_t) id;
	drawSprite(s, x, y, s->width, s->height);
}

/* ---- fonts: the glyphs are copied once when the font is made, then drawn by character ---- */

static void newFont(JNIEnv *env, jobject self, jobject host, jobjectArray glyphs, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY, int blendAlpha) {
	font *f = calloc(1, sizeof(font));
	f->dev = getId(env, host);
	f->width = copyInts(env, widths, &f->count);
	f->height = copyInts(env, heights, NULL);
	f->offsetX = copyInts(env, offsetsX, NULL);
	f->offsetY = copyInts(env, offsetsY, NULL);
	f->data = calloc(f->count > 0 ? f->count : 1, sizeof(unsigned char *));
	f->blend = blendAlpha;
	for (int i = 0; i < f->count; i++) {
		jbyteArray glyph = (*env)->GetObjectArrayElement(env, glyphs, i);
		if (glyph == NULL) continue;
		int n = (*env)->GetArrayLength(env, glyph);
		f->data[i] = malloc(n > 0 ? n : 1);
		(*env)->GetByteArrayRegion(env, glyph, 0, n, (jbyte *) f->data[i]);
		(*env)->DeleteLocalRef(env, glyph);
	}
	setId(env, self, f);
}

static void drawGlyph(font *f, int c, int x, int y, int color, int shadow) {
	if (c < 0 || c >= f->count || f->data[c] == NULL) return;
	if (shadow) drawGlyph(f, c, x + 1, y + 1, 0, 0);
	int w = f->width[c], h = f->height[c];
	x += f->offsetX[c];
	y += f->offsetY[c];
	for (int j = 0; j < h; j++)
		for (int i = 0; i < w; i++) {
			int a = f->data[c][j * w + i] & 255;
			if (a == 0) continue;
			if (!f->blend || a == 255) plot(f->dev, x + i, y + j, color | 0xff000000);
			else blend(f->dev, x + i, y + j, color, a);
		}
}

static void freeFont(JNIEnv *env, jobject self, jboolean keep) {
	font *f = getId(env, self);
	if (keep || f == NULL) return;
	for (int i = 0; i < f->count; i++) free(f->data[i]);
	free(f->data);
	free(f->width);
	free(f->height);
	free(f->offsetX);
	free(f->offsetY);
	free(f);
	setId(env, self, NULL);
}

JNIEXPORT void FN(NativeRenderer, n)(JNIEnv *env, jobject self, jobject host, jobject handle, jobjectArray pixels, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY) {
	newFont(env, self, host, pixels, widths, heights, offsetsX, offsetsY, 0);
}

JNIEXPORT void FN(NativeRenderer, draw)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow) {
	drawGlyph(getId(env, self), c, x, y, color, shadow);
}

JNIEXPORT void FN(NativeRenderer, MA)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow, jobject mask, jint maskX, jint maskY) {
	drawGlyph(getId(env, self), c, x, y, color, shadow);
}

JNIEXPORT void FN(NativeRenderer, ma)(JNIEnv *env, jobject self, jboolean flag) { freeFont(env, self, flag); }

JNIEXPORT void FN(NativeTileBatch, EA)(JNIEnv *env, jobject self, jobject host, jobject handle, jobjectArray pixels, jintArray palette, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY) {
	newFont(env, self, host, pixels, widths, heights, offsetsX, offsetsY, 0);
}

JNIEXPORT void FN(NativeTileBatch, draw)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow) {
	drawGlyph(getId(env, self), c, x, y, color, shadow);
}

JNIEXPORT void FN(NativeTileBatch, GA)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow, jobject mask, jint maskX, jint maskY) {
	drawGlyph(getId(env, self), c, x, y, color, shadow);
}

JNIEXPORT void FN(NativeTileBatch, ma)(JNIEnv *env, jobject self, jboolean flag) { freeFont(env, self, flag); }

JNIEXPORT void FN(NativeBatch, n)(JNIEnv *env, jobject self, jobject host, jobject handle, jobjectArray alphas, jintArray widths, jintArray heights, jintArray offsetsX, jintArray offsetsY) {
	newFont(env, self, host, alphas, widths, heights, offsetsX, offsetsY, 1);
}

JNIEXPORT void FN(NativeBatch, draw)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow) {
	drawGlyph(getId(env, self), c, x, y, color, shadow);
}

JNIEXPORT void FN(NativeBatch, P)(JNIEnv *env, jobject self, jchar c, jint x, jint y, jint color, jboolean shadow, jobject mask, jint maskX, jint maskY) {
	drawGlyph(getId(env, self), c, x, y, color, shadow);
}

JNIEXPORT void FN(NativeBatch, ma)(JNIEnv *env, jobject self, jboolean flag) { freeFont(env, self, flag); }

/* ---- NativeBatch2: a model's vertices, attachment points (three vertices each) and effects (one vertex each) ---- */

static model *newModel(JNIEnv *env, jobject self, jobject host) {
	model *m = calloc(1, sizeof(model));
	m->dev = getId(env, host);
	setId(env, self, m);
	return m;
}

JNIEXPORT void FN(NativeBatch2, ba)(JNIEnv *env, jobject self, jobject host) { newModel(env, self, host); }

JNIEXPORT void FN(NativeBatch2, U)(JNIEnv *env, jobject self, jobject host, jobject handle, jint flags, jint sy,
		jintArray vertexX, jintArray vertexY, jintArray vertexZ, jintArray nc, jshortArray indexA, jint faceCount,
		jshortArray indexB, jshortArray indexC, jshortArray pqmat, jbyteArray pico1, jbyteArray pico2, jbyteArray prgb1,
		jbyteArray prgb2, jshortArray pindices, jshortArray ptexture, jintArray pimiss, jbyte psobjcol, jshortArray pl,
		jint pisobjnum, jbyteArray pobjtkey, jshortArray pll, jshortArray peauvxy, jshortArray peauvz,
		jintArray ple_visiblemask, jintArray ple_sameobj, jintArray ple_awall_ae, jbyteArray pvplf1f2, jbyteArray pvplf3f4,
		jintArray pobje, jintArray pa1sf1, jintArray pa2a3sf2sf3, jintArray refs, jint points, jint effects,
		jint w, jint h, jint cullMode, jint magFilter, jintArray emitters) {
	model *m = newModel(env, self, host);
	m->x = copyInts(env, vertexX, &m->count);
	m->y = copyInts(env, vertexY, NULL);
	m->z = copyInts(env, vertexZ, NULL);
	m->refs = copyInts(env, refs, NULL);
	m->points = points;
	m->effects = effects;
}

static model *modelOf(JNIEnv *env, jobject self) { return getId(env, self); }

/* The pose: kind 0 sets the origin (the group's centre plus the offset), 1 moves, 2 turns about the origin (16384 units
 * a turn, x then y then z), 3 scales about the origin (128 = 1); other kinds leave the vertices. */
static void pose(model *m, int kind, JNIEnv *env, jintArray group, int dx, int dy, int dz) {
	int n;
	int *g = copyInts(env, group, &n);
	if (kind == 0) {
		int sx = 0, sy = 0, sz = 0, k = 0;
		for (int i = 0; i < n; i++)
			if (g[i] >= 0 && g[i] < m->count) { sx += m->x[g[i]]; sy += m->y[g[i]]; sz += m->z[g[i]]; k++; }
		m->origin[0] = dx + (k ? sx / k : 0);
		m->origin[1] = dy + (k ? sy / k : 0);
		m->origin[2] = dz + (k ? sz / k : 0);
	}
	for (int i = 0; i < n; i++) {
		int v = g[i];
		if (v < 0 || v >= m->count) continue;
		if (kind == 1) {
			m->x[v] += dx; m->y[v] += dy; m->z[v] += dz;
		} else if (kind == 2) {
			double x = m->x[v] - m->origin[0], y = m->y[v] - m->origin[1], z = m->z[v] - m->origin[2], t;
			double ax = dx * M_PI / 8192, ay = dy * M_PI / 8192, az = dz * M_PI / 8192;
			t = y * cos(ax) - z * sin(ax); z = y * sin(ax) + z * cos(ax); y = t;
			t = x * cos(ay) + z * sin(ay); z = z * cos(ay) - x * sin(ay); x = t;
			t = x * cos(az) - y * sin(az); y = x * sin(az) + y * cos(az); x = t;
			m->x[v] = (int) lround(x) + m->origin[0]; m->y[v] = (int) lround(y) + m->origin[1]; m->z[v] = (int) lround(z) + m->origin[2];
		} else if (kind == 3) {
			m->x[v] = (m->x[v] - m->origin[0]) * dx / 128 + m->origin[0];
			m->y[v] = (m->y[v] - m->origin[1]) * dy / 128 + m->origin[1];
			m->z[v] = (m->z[v] - m->origin[2]) * dz / 128 + m->origin[2];
		}
	}
	free(g);
}

JNIEXPORT void FN(NativeBatch2, transform)(JNIEnv *env, jobject self, jint kind, jintArray group, jint x, jint y, jint z, jboolean flag, jint mask, jintArray indices) {
	pose(modelOf(env, self), kind, env, group, x, y, z);
}

JNIEXPORT void FN(NativeBatch2, J)(JNIEnv *env, jobject self, jlong id, jint kind, jintArray group, jint x, jint y, jint z, jint rotation, jboolean flag) {
	pose((model *) (intptr_t) id, kind, env, group, x, y, z);
}

static void moveAll(model *m, int axis, int angle) {
	double a = angle * M_PI / 8192;
	for (int v = 0; v < m->count; v++) {
		double p = axis == 0 ? m->y[v] : m->x[v], z = m->z[v];
		double q = axis == 0 ? p * cos(a) - z * sin(a) : p * cos(a) + z * sin(a);
		double r = axis == 0 ? p * sin(a) + z * cos(a) : z * cos(a) - p * sin(a);
		if (axis == 0) m->y[v] = (int) lround(q); else m->x[v] = (int) lround(q);
		m->z[v] = (int) lround(r);
	}
}

JNIEXPORT void FN(NativeBatch2, rotateX)(JNIEnv *env, jobject self, jint angle) { moveAll(modelOf(env, self), 0, angle); }

JNIEXPORT void FN(NativeBatch2, rotateY)(JNIEnv *env, jobject self, jint angle) { moveAll(modelOf(env, self), 1, angle); }

JNIEXPORT void FN(NativeBatch2, translate)(JNIEnv *env, jobject self, jint x, jint y, jint z) {
	model *m = modelOf(env, self);
	for (int v = 0; v < m->count; v++) { m->x[v] += x; m->y[v] += y; m->z[v] += z; }
}

JNIEXPORT jboolean FN(NativeBatch2, hasPendingWork)(JNIEnv *env, jobject self) { return modelOf(env, self)->count > 0; }

JNIEXPORT jboolean FN(NativeBatch2, isVisible)(JNIEnv *env, jobject self) { return JNI_TRUE; }

JNIEXPORT jboolean FN(NativeBatch2, isDirty)(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT void FN(NativeBatch2, commit)(JNIEnv *env, jobject self) {}

JNIEXPORT void FN(NativeBatch2, clearState)(JNIEnv *env, jobject self) {
	model *m = modelOf(env, self);
	m->origin[0] = m->origin[1] = m->origin[2] = 0;
}

/* The plain settings: kept, read back by the getters below. */
#define SETTER(name, slot) JNIEXPORT void FN(NativeBatch2, name)(JNIEnv *env, jobject self, jint value) { modelOf(env, self)->settings[slot] = value; }
SETTER(setSpeed, 0)
SETTER(setLayer, 1)
SETTER(setMode, 2)
SETTER(setPhase, 3)
SETTER(setAlignment, 4)

JNIEXPORT void FN(NativeBatch2, setViewport)(JNIEnv *env, jobject self, jint x, jint y, jint w, jint h) {
	int *s = modelOf(env, self)->settings;
	s[5] = x; s[6] = y; s[7] = w; s[8] = h;
}

JNIEXPORT void FN(NativeBatch2, setScroll)(JNIEnv *env, jobject self, jint x, jint y, jint z) {
	int *s = modelOf(env, self)->settings;
	s[9] = x; s[10] = y; s[11] = z;
}

JNIEXPORT void FN(NativeBatch2, setOffset)(JNIEnv *env, jobject self, jshort x, jshort y) {
	int *s = modelOf(env, self)->settings;
	s[12] = x; s[13] = y;
}

JNIEXPORT void FN(NativeBatch2, setCenter)(JNIEnv *env, jobject self, jshort x, jshort y) {
	int *s = modelOf(env, self)->settings;
	s[14] = x; s[15] = y;
}

JNIEXPORT jint FN(NativeBatch2, getCount)(JNIEnv *env, jobject self) { return modelOf(env, self)->count; }

JNIEXPORT jint FN(NativeBatch2, getSlotCount)(JNIEnv *env, jobject self) { return modelOf(env, self)->points; }

JNIEXPORT jint FN(NativeBatch2, getHandleCount)(JNIEnv *env, jobject self) { return modelOf(env, self)->effects; }

JNIEXPORT jint FN(NativeBatch2, getDepth)(JNIEnv *env, jobject self) {
	model *m = modelOf(env, self);
	int lo = 0, hi = 0;
	for (int v = 0; v < m->count; v++) { if (m->z[v] < lo) lo = m->z[v]; if (m->z[v] > hi) hi = m->z[v]; }
	return hi - lo;
}

JNIEXPORT jint FN(NativeBatch2, getCursor)(JNIEnv *env, jobject self) { return modelOf(env, self)->settings[3]; }

JNIEXPORT jint FN(NativeBatch2, getMaxIndex)(JNIEnv *env, jobject self) { return modelOf(env, self)->count - 1; }

JNIEXPORT jint FN(NativeBatch2, getFlags)(JNIEnv *env, jobject self) { return modelOf(env, self)->settings[2]; }

JNIEXPORT jint FN(NativeBatch2, getPosition)(JNIEnv *env, jobject self) { return modelOf(env, self)->settings[9]; }

JNIEXPORT jint FN(NativeBatch2, getIndex)(JNIEnv *env, jobject self) { return modelOf(env, self)->settings[1]; }

JNIEXPORT jint FN(NativeBatch2, getOffset)(JNIEnv *env, jobject self) { return modelOf(env, self)->settings[12]; }

JNIEXPORT jint FN(NativeBatch2, getLength)(JNIEnv *env, jobject self) { return modelOf(env, self)->count; }

JNIEXPORT jbyteArray FN(NativeBatch2, getRawData)(JNIEnv *env, jobject self) { return (*env)->NewByteArray(env, 0); }

JNIEXPORT void FN(NativeBatch2, IA)(JNIEnv *env, jobject self, jbyte target, jbyteArray values) {}

JNIEXPORT void FN(NativeBatch2, aa)(JNIEnv *env, jobject self, jfloatArray matrix, jint mode, jboolean flag) {}

JNIEXPORT void FN(NativeBatch2, drawSprite)(JNIEnv *env, jobject self, jint kind, jint x, jint y, jint z) {}

JNIEXPORT void FN(NativeBatch2, drawPair)(JNIEnv *env, jobject self, jint x, jint y, jobject a, jobject b, jint offset, jint count, jint primitive) {}

JNIEXPORT void FN(NativeBatch2, BA)(JNIEnv *env, jobject self, jobject a, jobject b, jint factor, jboolean blendFlag, jboolean depthTest) {}

JNIEXPORT jobject FN(NativeBatch2, wrap)(JNIEnv *env, jobject self, jobject part) { return part; }

JNIEXPORT void FN(NativeBatch2, ma)(JNIEnv *env, jobject self, jboolean flag) {
	model *m = modelOf(env, self);
	if (flag || m == NULL) return;
	free(m->x); free(m->y); free(m->z); free(m->refs); free(m);
	setId(env, self, NULL);
}

/* ---- NativeBridge ---- */

static void put(model *m, int v, const float *t, jint *out) {
	if (v < 0 || v >= m->count) { out[0] = out[1] = out[2] = 0; return; }
	float x = (float) m->x[v], y = (float) m->y[v], z = (float) m->z[v];
	out[0] = (jint) lroundf(x * t[0] + y * t[4] + z * t[8] + t[12]);
	out[1] = (jint) lroundf(x * t[1] + y * t[5] + z * t[9] + t[13]);
	out[2] = (jint) lroundf(x * t[2] + y * t[6] + z * t[10] + t[14]);
}

JNIEXPORT void FN(NativeBridge, points)(JNIEnv *env, jobject self, jlong id, jintArray out, jfloatArray matrix) {
	model *m = (model *) (intptr_t) id;
	float t[16];
	(*env)->GetFloatArrayRegion(env, matrix, 0, 16, t);
	int n = m->points * 9 + m->effects * 3, i = 0;
	jint *o = calloc(n > 0 ? n : 1, sizeof(jint));
	for (int p = 0; p < m->points; p++)
		for (int k = 0; k < 3; k++, i += 3) put(m, m->refs[p * 3 + k], t, o + i);
	for (int e = 0; e < m->effects; e++, i += 3) put(m, m->refs[m->points * 3 + e], t, o + i);
	(*env)->SetIntArrayRegion(env, out, 0, n, o);
	free(o);
}

JNIEXPORT void FN(NativeBridge, merge)(JNIEnv *env, jobject self, jlong id, jlong other, jint x, jint y, jint z, jboolean flag) {}

JNIEXPORT void FN(NativeBridge, pick)(JNIEnv *env, jobject self, jlong id, jfloatArray matrix, jintArray result, jint mode) {}

JNIEXPORT void FN(NativeBridge, copy)(JNIEnv *env, jobject self, jlong id, jlong child, jint type, jint flags, jboolean copy) {
	model *m = (model *) (intptr_t) id, *c = (model *) (intptr_t) child;
	c->count = m->count;
	c->points = m->points;
	c->effects = m->effects;
	c->x = malloc((m->count + 1) * sizeof(int)); memcpy(c->x, m->x, m->count * sizeof(int));
	c->y = malloc((m->count + 1) * sizeof(int)); memcpy(c->y, m->y, m->count * sizeof(int));
	c->z = malloc((m->count + 1) * sizeof(int)); memcpy(c->z, m->z, m->count * sizeof(int));
	int n = m->points * 3 + m->effects;
	c->refs = malloc((n + 1) * sizeof(int)); memcpy(c->refs, m->refs, n * sizeof(int));
}

JNIEXPORT jboolean FN(NativeBridge, visible)(JNIEnv *env, jobject self, jlong id, jint target, jint flags, jfloatArray matrix, jboolean cull) { return JNI_TRUE; }

JNIEXPORT void FN(NativeBridge, drawTiles)(JNIEnv *env, jobject self, jobject terrainObj, jint x, jint y, jint z, jint width, jint height, jint depth, jint mode, jobjectArray visible) {}

JNIEXPORT void FN(NativeBridge, lightTile)(JNIEnv *env, jobject self, jobject terrainObj, jint x, jint z) {}

/* ---- NativeTerrainBatch: kept as counts ---- */

JNIEXPORT void FN(NativeTerrainBatch, G)(JNIEnv *env, jobject self, jobject host, jobject handle, jint width, jint length, jobjectArray heights, jobjectArray shades, jint scale, jint mode, jint detail) {
	terrain *t = calloc(1, sizeof(terrain));
	t->dev = getId(env, host);
	t->width = width;
	t->length = length;
	setId(env, self, t);
}

JNIEXPORT void FN(NativeTerrainBatch, ya)(JNIEnv *env, jobject self, jint tileX, jint tileZ, jintArray vx, jintArray vl, jintArray vz, jintArray vs, jintArray textures, jintArray materials, jintArray colors, jintArray scales, jint index, jint id, jint state, jboolean flag) {
	((terrain *) getId(env, self))->cells++;
}

JNIEXPORT void FN(NativeTerrainBatch, A)(JNIEnv *env, jobject self, jint id, jint x, jint y, jint z, jint radius, jint color, jintArray tiles) {
	((terrain *) getId(env, self))->lights++;
}

JNIEXPORT void FN(NativeTerrainBatch, t)(JNIEnv *env, jobject self, jfloatArray intensities) {}

JNIEXPORT void FN(NativeTerrainBatch, raiseLevel)(JNIEnv *env, jobject self, jint x, jint y, jint level) {
	((terrain *) getId(env, self))->level = level;
}

JNIEXPORT void FN(NativeTerrainBatch, rebuild)(JNIEnv *env, jobject self) {}

JNIEXPORT jobject FN(NativeTerrainBatch, buildShape)(JNIEnv *env, jobject self, jint x, jint z, jobject node) { return node; }

JNIEXPORT void FN(NativeTerrainBatch, moveObject)(JNIEnv *env, jobject self, jobject node, jint x, jint y, jint z, jint size, jboolean flag) {}

JNIEXPORT void FN(NativeTerrainBatch, dragObject)(JNIEnv *env, jobject self, jobject node, jint x, jint y, jint z, jint size, jboolean flag) {}

JNIEXPORT void FN(NativeTerrainBatch, ma)(JNIEnv *env, jobject self, jboolean flag) {
	terrain *t = getId(env, self);
	if (flag || t == NULL) return;
	free(t);
	setId(env, self, NULL);
}

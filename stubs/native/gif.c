/*
 * Stand-in for android-gif-drawable's native library (libpl_droidsonroids_gif.so, which
 * pl.droidsonroids.gif.LibraryLoader loads; the library ships it for Android's ABIs only). The
 * GifInfoHandle methods that a GifDrawable opened from a resource calls: the GIF is read from the
 * file descriptor, its frames are LZW-decoded in turn onto a canvas that is copied into the
 * drawable's Bitmap. Data that is not a GIF is refused with a GifIOException, as the library does.
 * build.sh compiles this file.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

typedef struct { long offset; int delay, transparent; } Frame;
typedef struct {
    unsigned char *data; long size;
    int width, height, frames, index, opaque;
    Frame *frame;
    unsigned int *canvas;
} Gif;

#define NAME(name) Java_pl_droidsonroids_gif_GifInfoHandle_##name

static void fail(JNIEnv *env, int code) {
    jclass type = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(ILjava/lang/String;)V");
    (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, type, init, code, NULL));
}

static int u16(const unsigned char *p) { return p[0] | p[1] << 8; }

/* Offset past the data sub-blocks starting at p, or -1 past the end. */
static long skipBlocks(Gif *g, long p) {
    while (p < g->size && g->data[p]) p += g->data[p] + 1;
    return p < g->size ? p + 1 : -1;
}

JNIEXPORT jint JNICALL NAME(createTempNativeFileDescriptor)(JNIEnv *env, jclass c) {
    int fd = open("/dev/null", O_RDONLY | O_CLOEXEC);
    if (fd < 0) fail(env, 101);
    return fd;
}

JNIEXPORT jlong JNICALL NAME(openNativeFileDescriptor)(JNIEnv *env, jclass c, jint fd, jlong offset) {
    Gif *g = calloc(1, sizeof(Gif));
    long n, cap = 4096, p;
    int transparent = -1, delay = 0;
    g->data = malloc(cap);
    lseek(fd, offset, SEEK_SET);
    while ((n = read(fd, g->data + g->size, cap - g->size)) > 0) {
        g->size += n;
        if (g->size == cap) g->data = realloc(g->data, cap *= 2);
    }
    close(fd);
    if (g->size < 13 || memcmp(g->data, "GIF8", 4) != 0) { free(g->data); free(g); fail(env, 103); return 0; }
    g->width = u16(g->data + 6);
    g->height = u16(g->data + 8);
    g->opaque = 1;
    g->frame = malloc(sizeof(Frame) * (g->size / 10 + 1));
    p = 13 + ((g->data[10] & 0x80) ? 3 << ((g->data[10] & 7) + 1) : 0);
    while (p >= 0 && p < g->size && g->data[p] != 0x3B) {
        if (g->data[p] == 0x21 && p + 2 < g->size) {
            if (g->data[p + 1] == 0xF9 && p + 7 < g->size) {
                transparent = (g->data[p + 3] & 1) ? g->data[p + 6] : -1;
                delay = u16(g->data + p + 4);
            }
            p = skipBlocks(g, p + 2);
        } else if (g->data[p] == 0x2C && p + 10 < g->size) {
            unsigned char packed = g->data[p + 9];
            g->frame[g->frames++] = (Frame) {p, delay, transparent};
            if (transparent >= 0) g->opaque = 0;
            transparent = -1;
            delay = 0;
            p = skipBlocks(g, p + 10 + ((packed & 0x80) ? 3 << ((packed & 7) + 1) : 0) + 1);
        } else {
            p = -1;
        }
    }
    if (g->frames == 0 || g->width == 0 || g->height == 0) {
        free(g->frame); free(g->data); free(g); fail(env, 1000); return 0;
    }
    g->canvas = calloc((size_t) g->width * g->height, sizeof(unsigned int));
    return (jlong) (intptr_t) g;
}

/* Decodes the LZW data sub-blocks at p into out (at most count indices); gives how many came out. */
static long lzw(Gif *g, long p, int minSize, unsigned char *out, long count) {
    static short prefix[4096];
    static unsigned char suffix[4096], stack[4097];
    int clear = 1 << minSize, size = minSize + 1, next = clear + 2, old = -1, first = 0, bits = 0, block = 0;
    unsigned int acc = 0;
    long n = 0;
    for (int i = 0; i < clear; i++) { prefix[i] = -1; suffix[i] = i; }
    while (n < count) {
        while (bits < size) {
            if (block == 0) { if (p >= g->size || !(block = g->data[p++])) return n; }
            if (p >= g->size) return n;
            acc |= (unsigned int) g->data[p++] << bits;
            bits += 8;
            block--;
        }
        int code = acc & ((1 << size) - 1), in = code, top = 0;
        acc >>= size;
        bits -= size;
        if (code == clear) { size = minSize + 1; next = clear + 2; old = -1; continue; }
        if (code == clear + 1) return n;
        if (old < 0) { out[n++] = first = code; old = code; continue; }
        if (code >= next) { stack[top++] = first; code = old; }
        while (code >= clear) { stack[top++] = suffix[code]; code = prefix[code]; }
        stack[top++] = first = suffix[code];
        if (next < 4096) { prefix[next] = old; suffix[next++] = first; if (next == 1 << size && size < 12) size++; }
        while (top && n < count) out[n++] = stack[--top];
        old = in;
    }
    return n;
}

JNIEXPORT jlong JNICALL NAME(renderFrame)(JNIEnv *env, jclass c, jlong handle, jobject bitmap) {
    Gif *g = (Gif *) (intptr_t) handle;
    Frame *f = &g->frame[g->index];
    const unsigned char *d = g->data + f->offset;
    int left = u16(d + 1), top = u16(d + 3), w = u16(d + 5), h = u16(d + 7), packed = d[9];
    long p = f->offset + 10, count = (long) w * h;
    const unsigned char *colors = (g->data[10] & 0x80) ? g->data + 13 : NULL;
    if (packed & 0x80) { colors = g->data + p; p += 3 << ((packed & 7) + 1); }
    unsigned char *indices = calloc(count ? count : 1, 1);
    long decoded = p < g->size ? lzw(g, p + 1, g->data[p], indices, count) : 0;
    for (long i = 0; i < decoded && colors; i++) {
        int row = i / w, col = i % w, y = row;
        if (packed & 0x40) { /* interlaced rows: every 8th from 0, 8th from 4, 4th from 2, 2nd from 1 */
            int h8 = (h + 7) / 8, h4 = (h + 3) / 8, h2 = (h + 1) / 4;
            y = row < h8 ? row * 8 : row < h8 + h4 ? (row - h8) * 8 + 4 : row < h8 + h4 + h2 ? (row - h8 - h4) * 4 + 2 : (row - h8 - h4 - h2) * 2 + 1;
        }
        int x = left + col;
        y += top;
        if (indices[i] == f->transparent || x >= g->width || y >= g->height) continue;
        const unsigned char *rgb = colors + 3 * indices[i];
        g->canvas[y * g->width + x] = 0xFF000000u | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
    }
    free(indices);
    jintArray pixels = (*env)->NewIntArray(env, g->width * g->height);
    (*env)->SetIntArrayRegion(env, pixels, 0, g->width * g->height, (const jint *) g->canvas);
    jmethodID setPixels = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, pixels, 0, g->width, 0, 0, g->width, g->height);
    g->index = (g->index + 1) % g->frames;
    /* A single frame is drawn once; frames of an animation follow each other after their delay. */
    return g->frames > 1 ? f->delay * 10L : -1;
}

JNIEXPORT jint JNICALL NAME(getWidth)(JNIEnv *env, jclass c, jlong h) { return ((Gif *) (intptr_t) h)->width; }
JNIEXPORT jint JNICALL NAME(getHeight)(JNIEnv *env, jclass c, jlong h) { return ((Gif *) (intptr_t) h)->height; }
JNIEXPORT jint JNICALL NAME(getNumberOfFrames)(JNIEnv *env, jclass c, jlong h) { return ((Gif *) (intptr_t) h)->frames; }
JNIEXPORT jint JNICALL NAME(getCurrentFrameIndex)(JNIEnv *env, jclass c, jlong h) { return ((Gif *) (intptr_t) h)->index; }
JNIEXPORT jboolean JNICALL NAME(isOpaque)(JNIEnv *env, jclass c, jlong h) { return ((Gif *) (intptr_t) h)->opaque; }

JNIEXPORT jboolean JNICALL NAME(reset)(JNIEnv *env, jclass c, jlong h) {
    ((Gif *) (intptr_t) h)->index = 0;
    return JNI_TRUE;
}

/* Stopping and starting again keep the frame reached; the next one comes at once. */
JNIEXPORT void JNICALL NAME(saveRemainder)(JNIEnv *env, jclass c, jlong h) {}
JNIEXPORT jlong JNICALL NAME(restoreRemainder)(JNIEnv *env, jclass c, jlong h) { return 0; }

JNIEXPORT void JNICALL NAME(free)(JNIEnv *env, jclass c, jlong handle) {
    Gif *g = (Gif *) (intptr_t) handle;
    if (!g) return;
    free(g->canvas); free(g->frame); free(g->data); free(g);
}

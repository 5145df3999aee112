package image.cache

import android.graphics.Bitmap

/** The key and the hit of the bitmap caches. */
object ImageCacheModels {

    /** A cached image's key: what was loaded, and the extras (size, transformations) it was made with. */
    data class CacheKey(val key: String, val extras: Map<String, String> = emptyMap())

    /** A bitmap found in a cache, with the extras it was stored with. */
    class CacheHit(val bitmap: Bitmap, val extras: Map<String, Any?>)
}

package image.cache

import android.graphics.Bitmap

/**
 * Bitmap cache abstraction whose entries carry no size.
 */
interface LegacyBitmapCache {
    /** Returns a cached bitmap and its extras for the given [key], or `null` if not found. */
    fun get(key: ImageCacheModels.CacheKey): ImageCacheModels.CacheHit?

    /** Stores a bitmap and its [extras] in the cache under [key]. */
    fun put(key: ImageCacheModels.CacheKey, bitmap: Bitmap, extras: Map<String, Any?>)

    /** Trims the cache in response to a system memory [level] signal. */
    fun trimMemory(level: Int)
}

package image.cache

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * In-memory weak reference cache for decoded bitmaps.
 */
class BitmapMemoryCache : BitmapCache {
    private data class CacheEntry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any?>,
        val size: Int,
    )

    /**
     * Each key holds its entries ordered by size, largest first, so lookups prefer the largest
     * live bitmap.
     */
    private val bitmapsByKey = mutableMapOf<ImageCacheModels.CacheKey, MutableList<CacheEntry>>()
    /**
     * Counts get calls as well as put calls since the last trim. trimToSize resets it to zero.
     */
    private var putCount = 0

    /**
     * Trims the in-memory bitmap cache based on the provided memory [level].
     * Thread-safe via synchronized block.
     */
    @Synchronized
    override fun trimMemory(level: Int) {
        // Trims for running-low, critical and background levels. UI_HIDDEN is excluded because it
        // is numerically above RUNNING_LOW.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW &&
            level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
        ) {
            trimToSize()
        }
    }

    /**
     * Retrieves a bitmap and its associated extras from the cache by key.
     * Thread-safe via synchronized block. Performs automatic trimming if needed.
     */
    @Synchronized
    override fun get(key: ImageCacheModels.CacheKey): ImageCacheModels.CacheHit? {
        val entries = bitmapsByKey[key] ?: return null
        // Returns the first entry whose bitmap is still reachable. Cleared references are skipped
        // here and left for trimming.
        val hit = entries.firstNotNullOfOrNull { entry ->
            entry.bitmapRef.get()?.let { bitmap ->
                ImageCacheModels.CacheHit(
                    bitmap = bitmap,
                    extras = entry.extras,
                )
            }
        }
        maybeTrim()
        return hit
    }

    /**
     * Stores a bitmap and its extras in the cache.
     * Maintains ordering by size descending and holds bitmaps through weak references.
     * Thread-safe via synchronized block. Performs automatic trimming if needed.
     */
    @Synchronized
    override fun put(
        key: ImageCacheModels.CacheKey,
        bitmap: Bitmap,
        extras: Map<String, Any?>,
        size: Int,
    ) {
        val entries = bitmapsByKey.getOrPut(key) { mutableListOf() }
        val identityHash = System.identityHashCode(bitmap)
        val entry = CacheEntry(
            identityHash = identityHash,
            bitmapRef = WeakReference(bitmap),
            extras = extras,
            size = size,
        )
        // Inserts ahead of the first entry no larger than the new one, so among equal sizes the
        // newest comes first. The same instance at that slot is replaced rather than duplicated.
        var inserted = false
        for (index in entries.indices) {
            val existing = entries[index]
            if (size >= existing.size) {
                if (existing.identityHash == identityHash && existing.bitmapRef.get() === bitmap) {
                    entries[index] = entry
                } else {
                    entries.add(index, entry)
                }
                inserted = true
                break
            }
        }
        // Also covers an empty list and a size smaller than every entry.
        if (!inserted) {
            entries.add(entry)
        }
        maybeTrim()
    }

    /**
     * Removes cache entries with null weak references and keys whose lists became empty.
     * Resets the counter used for automatic trimming.
     */
    fun trimToSize() {
        putCount = 0
        val iterator = bitmapsByKey.values.iterator()
        while (iterator.hasNext()) {
            val entries = iterator.next()
            if (entries.size <= 1) {
                val entry = entries.firstOrNull()
                if (entry?.bitmapRef?.get() == null) {
                    iterator.remove()
                }
                continue
            }
            var removed = 0
            for (i in entries.indices) {
                // removeAt shifts later items left, so the index is offset by the removal count:
                // [dead, B, dead] removes index 0, keeps B at index 0, then removes index 1.
                val index = i - removed
                if (entries[index].bitmapRef.get() == null) {
                    entries.removeAt(index)
                    removed++
                }
            }
            if (entries.isEmpty()) {
                iterator.remove()
            }
        }
    }

    /**
     * Triggers automatic cache trimming once more than [TRIM_PUT_THRESHOLD] cache
     * operations have run since the last trim.
     */
    fun maybeTrim() {
        // Post-increment compares the old count, so with a threshold of 10 the eleventh call since
        // the last trim triggers it.
        if (putCount++ >= TRIM_PUT_THRESHOLD) {
            trimToSize()
        }
    }

    companion object {
        private const val TRIM_PUT_THRESHOLD = 10
    }
}

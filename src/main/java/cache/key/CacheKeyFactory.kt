/*
 * Contract for turning loaded data plus its load options into a string cache key.
 */
package cache.key

import request.LoadOptions

interface CacheKeyFactory<T> {
    fun createKey(data: T, options: LoadOptions): String
}

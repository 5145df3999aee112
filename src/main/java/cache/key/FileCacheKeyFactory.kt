/*
 * Keys a File by its path, optionally suffixed with its last-modified time so that a changed file
 * gets a new key.
 */
package cache.key

import java.io.File
import request.LoadOptions

internal class FileCacheKeyFactory(private val addLastModifiedToFileCacheKey: Boolean) : CacheKeyFactory<File> {
    override fun createKey(data: File, options: LoadOptions): String {
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}

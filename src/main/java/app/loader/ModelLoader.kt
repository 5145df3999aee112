package app.loader

import request.LoadOptions as n_2

/**
 * Implementations return null when the input cannot be mapped to a result.
 */
interface ModelLoader<T, V> {
    fun load(data: T, options: n_2): V?
}

/*
 * Contract for converting one model type into another; null means the input is unhandled.
 */
package app.loader

import request.LoadOptions

interface ModelLoader<T, V> {
    fun load(data: T, options: LoadOptions): V?
}

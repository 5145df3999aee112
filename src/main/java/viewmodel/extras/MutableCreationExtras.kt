package viewmodel.extras

import viewmodel.extras.CreationExtras.Empty
import viewmodel.extras.CreationExtras.Key

/**
 * The standard implementation of [CreationExtras]. Each element could be associated with a key
 * of `null` type, however getting a `null` value from the [CreationExtras] doesn't
 * necessarily mean there is no such element.
 */
public class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {

    /**
     * putAll copies the entries into this map, so a later set here never changes initialExtras.
     */
    init {
        this.extras.putAll(initialExtras.extras)
    }

    /**
     * Returns an element associated with the given [key].
     *
     * @return The element associated with the given [key], or `null` if such element
     * doesn't exist in [CreationExtras].
     */
    override operator fun <T> get(key: Key<T>): T? = extras[key] as T?

    /**
     * Sets an element associated with [key] to [t].
     */
    public operator fun <T> set(key: Key<T>, t: T) {
        extras[key] = t
    }
}

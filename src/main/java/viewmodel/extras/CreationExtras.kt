package viewmodel.extras

/**
 * The constructor is internal, so only classes in this module can subclass; extras holds the
 * stored elements for every subclass.
 */
public abstract class CreationExtras internal constructor() {

    internal val extras = mutableMapOf<Key<*>, Any?>()

    /**
     * Key of an element stored in [CreationExtras]; [T] is the type of the element.
     */
    public interface Key<T>

    /**
     * Returns the element associated with the given [key], or `null`
     * if there is no such element.
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    /**
     * An empty [CreationExtras].
     */
    public object Empty : CreationExtras() {
        // This always returns null, since nothing can be stored in Empty.
        override fun <T> get(key: Key<T>): T? = null
    }
}

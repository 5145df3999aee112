package app.runtime

/**
 * Hash used by identity-matched sets: the identity hash, never the value's own hashCode.
 */
object HashUtils {
    fun hash(value: Any): Int = System.identityHashCode(value)
}

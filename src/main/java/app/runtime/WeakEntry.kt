package app.runtime

import java.lang.ref.WeakReference

/**
 * Holds a value weakly; get() returns null once the value has been collected.
 */
class WeakEntry<T : Any>(value: T) : WeakReference<T>(value)

/*
 * Wraps a Throwable with an atomic one-shot handled flag that can start set.
 */
package app.coroutines.core

import kotlinx.atomicfu.atomic

internal open class HandledException(@JvmField val cause: Throwable, handled: Boolean = false) {
    private val _handled = atomic(if (handled) 1 else 0)
    val isHandled: Boolean get() = _handled.value != 0
    /**
     * Returns true only for the caller that flips 0 to 1; every later call returns false.
     */
    fun markHandled(): Boolean = _handled.compareAndSet(0, 1)

    override fun toString(): String = "$classSimpleName[$cause]"
}

/*
 * Continuation wrapper that makes sure ThreadLocalKey is in its context. Unless the wrapped
 * continuation's interceptor is an IoDispatcher, it records a thread-context snapshot in a
 * per-thread slot at construction. afterResume first restores and clears that snapshot. It then
 * installs uCont's thread context around resumeWith and restores it afterwards, unless the object
 * returned by UndispatchedCoroutine.updateUndispatched reports otherwise. shouldRestoreContext
 * reads and clears the same slot.
 */
package app.coroutines.core

import app.coroutines.internal.ContextContinuation
import app.coroutines.internal.NO_THREAD_ELEMENTS
import app.coroutines.internal.restoreThreadContext
import app.coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor

/**
 * ThreadLocalKey is added only when missing, so an existing entry is kept rather than replaced.
 */
internal class ThreadContextContinuation<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ContextContinuation<T>(if (context[ThreadLocalKey] == null) context + ThreadLocalKey else context, uCont) {
    @Volatile
    private var threadLocalIsSet = false
    /**
     * Each thread sees only the pair it set itself, while the volatile flag is shared across all
     * threads.
     */
    val savedThreadContext = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        if (uCont.context[ContinuationInterceptor] !is IoDispatcher) {
            // Updating and then at once restoring leaves the thread unchanged but captures
            // oldValue, which is what gets saved.
            val oldValue = updateThreadContext(context, null)
            restoreThreadContext(context, oldValue)
            setThreadLocalContext(context, oldValue)
        }
    }

    override fun afterResume(state: Any?) {
        if (threadLocalIsSet) {
            savedThreadContext.get()?.let { (context, oldValue) ->
                restoreThreadContext(context, oldValue)
            }
            savedThreadContext.remove()
        }
        val result = state.recoverResult(uCont)
        val context = uCont.context
        val oldValue = updateThreadContext(context, null)
        // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched tracking is needed.
        val newContext = if (oldValue !== NO_THREAD_ELEMENTS) {
            UndispatchedCoroutine.updateUndispatched(uCont, context, oldValue)
        } else {
            null
        }
        try {
            uCont.resumeWith(result)
        } finally {
            // Restore when there is no tracker, or when the tracker says restoring is still
            // required.
            if (newContext == null || newContext.shouldRestoreContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }

    fun shouldRestoreContext(): Boolean {
        // True if no snapshot was ever set or one is still present; because the slot is cleared
        // either way, a second call on the same thread returns false.
        val result = !threadLocalIsSet || savedThreadContext.get() != null
        savedThreadContext.remove()
        return result
    }

    fun setThreadLocalContext(context: CoroutineContext, value: Any?) {
        threadLocalIsSet = true
        savedThreadContext.set(context to value)
    }
}

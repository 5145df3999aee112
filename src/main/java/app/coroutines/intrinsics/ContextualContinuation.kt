/*
 * Wraps a receiver-taking block in a continuation tied to a given context. The first resume runs
 * the block with this object as its continuation. A second resume hands back the block's result
 * after it suspended, and any later resume throws.
 */
package app.coroutines.intrinsics

import results.throwOnFailure
import coroutines.Continuation
import coroutines.CoroutineContext
import continuations.ContinuationImpl

class ContextualContinuation<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: (R, Continuation<T>) -> Any?,
    private val receiver: R
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    /**
     * Holds 0 before the block runs, 1 while the block may be suspended, and 2 once the block has
     * finished.
     */
    private var label = 0
    public override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                result.throwOnFailure()
                return block(receiver, this)
            }
            1 -> {
                label = 2
                result.throwOnFailure()
                return result
            }
            else -> throw IllegalStateException("This coroutine had already completed".toString())
        }
    }
}

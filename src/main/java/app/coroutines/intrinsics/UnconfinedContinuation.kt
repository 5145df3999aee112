/*
 * Works the same two-state way as ContextualContinuation but is built on
 * RestrictedContinuationImpl and takes no context. It is chosen when the completion's context is
 * EmptyCoroutineContext.
 */
package app.coroutines.intrinsics

import results.throwOnFailure
import coroutines.Continuation
import continuations.RestrictedContinuationImpl

class UnconfinedContinuation<R, T>(
    completion: Continuation<T>,
    private val block: (R, Continuation<T>) -> Any?,
    private val receiver: R
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    /**
     * Goes from 0 to 1 when the block starts and from 1 to 2 on the resume after suspension; at 2
     * any further resume throws.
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

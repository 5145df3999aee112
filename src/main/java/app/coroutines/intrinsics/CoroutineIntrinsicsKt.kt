/*
 * Turns a suspending block with a receiver into a continuation that has not started yet. It also
 * unwraps a continuation to its intercepted form when the continuation supports that.
 */
@file:JvmMultifileClass
@file:JvmName("CoroutineIntrinsics")

package app.coroutines.intrinsics

import coroutines.Continuation
import coroutines.EmptyCoroutineContext
import continuations.BaseContinuationImpl
import continuations.ContinuationImpl
import continuations.probeCoroutineCreated

fun <R, T> ((R, Continuation<T>) -> Any?).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled coroutine bodies build their own state machine through create. Plain lambdas are
    // wrapped instead, and the wrapper depends on whether the context is EmptyCoroutineContext.
    return if (this !is BaseContinuationImpl) {
        val context = probeCompletion.context
        if (context === EmptyCoroutineContext)
            UnconfinedContinuation(probeCompletion, this, receiver)
        else
            ContextualContinuation(probeCompletion, context, this, receiver)
    }
    else create(receiver, probeCompletion)
}

fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Returns the receiver itself if it is not a ContinuationImpl or if its intercepted() gives
    // null.
    return ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>
}

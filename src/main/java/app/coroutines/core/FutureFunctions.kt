package app.coroutines.core

import java.util.concurrent.Future
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.cancelFutureOnCancellation

/** Ties a future to a continuation, done by kotlinx.coroutines. */
internal object FutureFunctions {
    /** The future is cancelled, without interrupting it, when the continuation is cancelled. */
    fun cancelFutureOnCompletion(continuation: CancellableContinuation<*>, future: Future<*>) =
        continuation.cancelFutureOnCancellation(future)
}

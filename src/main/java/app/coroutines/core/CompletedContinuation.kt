/*
 * Immutable record of a continuation's final result plus optional cancellation callbacks;
 * callCancelHandlers passes each callback that is present to the binding, always with the same
 * cause.
 */
package app.coroutines.core

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CategoryView? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /**
     * Cancellation is signalled only by a non-null cancelCause, never by the result value.
     */
    val isCancelled: Boolean get() = cancelCause != null

    fun callCancelHandlers(binding: DispositionBinding<*>, cause: Throwable) {
        cancelHandler?.let { binding.callCancelHandler(it, cause) }
        onCancellation?.let { binding.callOnCancellation(it, cause) }
    }
}

/*
 * Sends a load result to its target wrapped in a ResultDrawable that also carries the placeholder,
 * scale, attempt count and retry flag. Both target and result must be assigned before dispatch, or
 * reading them throws.
 */
package app.result2

import drawables.ResultDrawable
import results.LoadError
import results.LoadResult
import results.LoadSuccess

class DeferredResultDispatcher : ResultAction {

    lateinit var target: ResultTarget
    lateinit var result: LoadResult
    var attempts: Int = 0
    var retryable: Boolean = false

    override fun dispatch() {
        val currentResult = this.result
        // The fifth argument is false only for a cached LoadError; every success and every
        // uncached error gives true.
        val drawable = ResultDrawable(
                target.placeholder,
                currentResult.drawable,
                currentResult.request.scale,
                attempts,
                currentResult !is LoadError || !currentResult.isCached,
                retryable
        )
        when (currentResult) {
            is LoadError -> target.onError(drawable)
            is LoadSuccess -> target.onSuccess(drawable)
        }
    }
}

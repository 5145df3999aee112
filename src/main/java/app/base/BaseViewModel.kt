package app.base

/**
 * A screen's view model that can run its last load again. A connection-error view's retry button
 * calls [retry].
 */
interface BaseViewModel : gm0.BaseViewModel {
    fun retry()

    override fun onRetryClicked() = retry()
}

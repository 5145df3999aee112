package gm0

/**
 * A screen's logic that a connection-error view hands its retry button to.
 */
interface BaseViewModel {
    fun onRetryClicked()
}

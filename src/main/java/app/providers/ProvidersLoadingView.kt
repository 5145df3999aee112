/*
 * Contract for a providers view that switches between loading, content and retry states and shows
 * toasts.
 */
package app.providers

interface ProvidersLoadingView {

    fun setLoadingState(loading: Boolean, errorMessage: String?)
    fun showContent()
    fun hideContent()
    fun showRetry()
    fun hideLoading()
    fun refresh()
    fun showToast(message: String)
}

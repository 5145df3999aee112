/*
 * Contract for a providers list with loading, error, content, retry and no-results states, and a
 * header showing sector and city names.
 */
package app.providers

interface ProvidersListView {

    fun showNoResults()
    fun setLoadingState(loading: Boolean, errorMessage: String?)
    fun showContent()
    fun hideContent()
    fun showRetry()
    fun hideLoading()
    fun updateHeader(
        visible: Boolean,
        sectorName: String?,
        cityName: String?
    )
    fun refresh()
    fun showRetryButton()
}

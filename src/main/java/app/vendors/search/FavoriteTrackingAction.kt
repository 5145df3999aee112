package app.vendors.search

/**
 * Sends the review tracking event through the web view.
 */
internal class FavoriteTrackingAction(
    private val fragment: DirectoryVendorFragment
) : () -> Unit {
    override fun invoke() {
        // The JavaScript call goes as is to the web view to record the review event.
        fragment.analyticsUtils.trackInWebView(
            "ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+i-like_vendor+native', 0, 1);"
        )
    }
}

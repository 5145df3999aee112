/*
 * When closing is to be tracked, saves the layer closed date through the view model and sends an
 * analytics event through the web view.
 */
package app.homescreen

internal class CloseTrackingHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(trackClose: Boolean) {
        // A false argument does nothing.
        if (trackClose) {
            fragment.viewModel.saveLayerClosedDate()
            fragment.getAnalyticsUtilsOf().trackInWebView(
                "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-close+native', 0, 1);"
            )
        }
    }
}

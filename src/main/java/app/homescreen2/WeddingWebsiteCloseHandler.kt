/*
 * When closed is true, saves the layer closed date and tracks a close event; false does nothing.
 */
package app.homescreen2

internal class WeddingWebsiteCloseHandler(private val fragment: HomeScreenFragment) : (Boolean) -> Unit {
    override fun invoke(closed: Boolean) {
        if (closed) {
            fragment.getViewModel().saveLayerClosedDate()
            fragment.analyticsUtils.trackInWebView("ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-close+native', 0, 1);")
        }
    }
}

/*
 * On click, sends the layer link's click-tracking JavaScript to the web-view tracker; if any step
 * of that chain is null, nothing happens.
 */
package app.homescreen

import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer

class LinkClickAction(
    private val layer: VendorLayer,
    private val fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        layer.link?.trackingParams?.click?.javascript?.also {
            fragment.analyticsUtils.trackInWebView(it)
        }
    }

}

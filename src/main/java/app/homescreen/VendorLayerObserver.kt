/*
 * Forwards each new VendorLayer to the fragment's showVendorLayer, but only while the deep
 * navigator sits at index 0; values arriving at any other index are dropped.
 */
package app.homescreen

import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer

class VendorLayerObserver(
    private val fragment: HomeFragment
) : (VendorLayer) -> Unit {

    override fun invoke(value: VendorLayer) {
        onVendorLayerChanged(value)
    }

    private fun onVendorLayerChanged(it: VendorLayer) {
        if (fragment.deepNavigator.currentIndex != 0) return
        fragment.showVendorLayer(it)
    }

}

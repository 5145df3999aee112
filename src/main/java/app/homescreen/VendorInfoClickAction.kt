/*
 * Handles a vendor-info click by logging the layer's found-vendor click tracking, then opening a
 * vendor search dialog for that vendor's category; the clicked VendorInfo is not read.
 */
package app.homescreen

import app.resources2.StringResources
import accessibility.announce.VendorSearchDialog
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorInfo
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

class VendorInfoClickAction(
    private val layer: VendorLayer,
    private val fragment: HomeFragment
) : (VendorInfo) -> Unit {
    override fun invoke(vendorInfo: VendorInfo) {
        // Tracking is skipped when any part of the chain is null; the dialog still opens.
        layer.options?.found?.trackingParams?.click?.javascript?.also {
            fragment.analyticsUtils.trackInWebView(it)
        }

        // Missing vendor data falls back to category id 0 and empty strings, so the dialog always
        // gets a category; the subtitle comes from the fragment's flag system manager, and the
        // dialog is shown on the parent fragment manager.
        VendorSearchDialog.FACTORY.create(
            VendorSearchCategory(
                (layer.options?.found?.vendor?.categoryId ?: 0),
                (layer.options?.found?.vendor?.categoryDescription ?: ""),
                (layer.options?.found?.vendor?.categoryIcon ?: ""),
                (layer.options?.found?.vendor?.categoryUrlTools ?: "")
            ),
            StringResources.searchTitle,
            StringResources.searchDescription,
            StringResources.searchButton,
            StringResources.searchTitle,
            subtitle = fragment.flagSystemManager.subtitle()
        ).show(
            fragment.parentFragmentManager, VendorSearchDialog::class.java.simpleName
        )
    }

}

/*
 * Supplies a default extension that sets screen-reader descriptions on a vendor row's views. The
 * title gets its text plus a can-add or cannot-add status, and the counter and browse views get
 * descriptions that name the vendor category. The end icon is exposed with a description only when
 * adding is possible.
 */
package vendorlist.presentation

import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import app.resources2.StringResources
import ui.home.binding.VendorItemBinding

interface VendorRowAccessibility {
    fun VendorItemBinding.applyAccessibility(
        vendorCategory: String,
        canAdd: Boolean
    ) {
        val vendorTypeStatus = if (canAdd) {
            StringResources.vendor_status_can_add
        } else {
            StringResources.vendor_status_cannot_add
        }
        val statusText = title.resources.getString(vendorTypeStatus)
        title.contentDescription = "${title.text} $statusText"
        counter.contentDescription =
            counter.resources.getString(StringResources.favorites_counter_description, counter.text, vendorCategory)
        browse.contentDescription =
            browse.resources.getString(StringResources.browse_description, vendorCategory)
        endIcon.apply {
            // When adding is not possible, the icon is disabled for accessibility and its
            // description is set to null, so a reused row drops its old description.
            contentDescription = if (canAdd) {
                enableForAccessibility()
                resources.getString(StringResources.end_icon_description, vendorCategory)
            } else {
                disableForAccessibility()
                null
            }
        }
    }
}

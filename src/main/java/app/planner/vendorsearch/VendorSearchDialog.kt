/*
 * Opens a vendor search dialog for the receiver category through the dialog's FACTORY, with fixed
 * title, description, hint and empty-state strings, and the icon and filters turned on. The
 * initial query and every callback default to null, so callers pass only the ones they need.
 */
package app.planner.vendorsearch

import accessibility.announce.VendorSearchDialog
import androidx.fragment.app.FragmentManager
import checklistresources.StringIds
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

fun VendorSearchCategory.showVendorSearchDialog(
    fragmentManager: FragmentManager,
    initialQuery: String? = null,
    onQueryChanged: ((query: String) -> Unit)? = null,
    onQuerySubmitted: ((query: String) -> Unit)? = null,
    onFilterChanged: ((filterName: String?, filterAction: String) -> Unit)? = null,
    onItemSelected: ((item: SearchVendorItem) -> Unit)? = null
) = VendorSearchDialog.FACTORY
    .create(
        this,
        StringIds.vendorSearchTitle,
        StringIds.vendorSearchDescription,
        StringIds.vendorSearchHint,
        StringIds.vendorSearchEmpty,
        showIcon = true,
        enableFilters = true,
        onItemSelected = onQueryChanged,
        onCategoryChanged = onQuerySubmitted,
        onQueryChanged = onFilterChanged,
        onVendorSelected = onItemSelected,
        searchQuery = initialQuery
    )
    .show(fragmentManager, VendorSearchDialog::class.simpleName)

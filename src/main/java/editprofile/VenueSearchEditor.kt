package editprofile

import accessibility.announce.VendorSearchDialog
import androidx.fragment.app.FragmentManager
import app.flags.FeatureFlags
import app.resources2.StringResources
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import presentation.editprofile.EditProfileView
import ui.home.binding.ProfileFormViews

/**
 * Handles venue/location search integration.
 */
interface VenueSearchEditor {

    val viewModel: EditProfileView
    val saveUserProfileInput: SaveUserProfileV2Input

    var venueSearchSheet: VendorSearchDialog?

    /** Signals that the form has changed */
    fun markChanged(changed: Boolean)

    /** Feature flag manager */
    val flagSystemManager: FeatureFlags

    // ═══════════════════════════════════════════════════════════════
    //  VenueSearchHelper
    // ═══════════════════════════════════════════════════════════════

    object VenueSearchHelper {

        /**
         * Binds the venue dropdown field with current value and opens a vendor
         * search dialog on click.
         *
         * Creates a [VendorSearchCategory] from the user's current venue,
         * opens a [VendorSearchDialog], and updates the UI + save input
         * when a vendor is selected.
         *
         * @param views the bound ProfileFormViews
         * @param fragmentManager used to show the dialog
         * @param searchClickedCallback called with the venue category URL from the dialog's search callback
         */
        fun VenueSearchEditor.bindVenueField(
            views: ProfileFormViews,
            fragmentManager: FragmentManager,
            searchClickedCallback: (String) -> Unit,
        ) {
            // No profile or no venue leaves the field empty.
            views.venue.setText(viewModel.userProfile?.venue?.name)
            views.venue.setPickerMode(GPDropDownMode.Custom {
                // With no venue set, the dialog starts from id 0 and an empty name.
                val category = VendorSearchCategory(
                    viewModel.userProfile?.venue?.id ?: 0,
                    viewModel.userProfile?.venue?.name ?: "",
                )

                val searchDialog = VendorSearchDialog.FACTORY.create(
                    category,
                    StringResources.venueSearchTitle,
                    StringResources.venueSearchHint,
                    StringResources.venueSearchDescription,
                    StringResources.venueSearchTitle,
                    false,
                    false,
                    false,
                    {
                        // The search callback closes the sheet stored below and forwards the
                        // venue's category URL. If the venue or its category has no URL, it only
                        // closes the sheet.
                        venueSearchSheet?.dismiss()
                        viewModel.userProfile?.venue?.category?.url?.let { url ->
                            searchClickedCallback(url)
                        }
                    },
                    null, null, null,
                    flagSystemManager.upgradeMessage,
                )

                // Picking a vendor stages its id for saving and shows its name. The profile itself
                // is left unchanged until save.
                searchDialog.onVendorSelected = { item ->
                    searchDialog.dismiss()
                    saveUserProfileInput.venueId = item.companyId.toInt()
                    views.venue.setText(item.name)
                    markChanged(true)
                }
                // The class's simple name is used as the fragment tag.
                searchDialog.show(fragmentManager, VendorSearchDialog::class.java.simpleName)
                // The sheet is kept so the search callback can dismiss it. Each tap replaces it
                // with the newest dialog.
                venueSearchSheet = searchDialog
            })
        }
    }
}

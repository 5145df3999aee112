package editprofile

import androidx.fragment.app.FragmentManager
import citysearch.CitySearchDialogFragment
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import presentation.editprofile.EditProfileView
import ui.home.binding.ProfileFormViews

/**
 * Manages the city selection dialog and city/region/country IDs.
 */
interface CityEditor {
    /** The view model providing initial city / country IDs. */
    val viewModel: EditProfileView
    /** The shared save-input bag containing city/region/country fields. */
    val saveInput: SaveUserProfileV2Input
    /** Callback to mark the form as dirty after interaction. */
    fun markDirty(value: Boolean)

    fun ProfileFormViews.bindCityDropDown(
        fragmentManager: FragmentManager
    ) {
        cityDropDown.apply {
            setText(viewModel.userProfile?.cityName)
            setPickerMode(GPDropDownMode.Custom {
                // A missing country id becomes an empty string for the search dialog.
                val countryId = (viewModel.userProfile?.countryId ?: "").toString()

                CitySearchDialogFragment.newInstance(countryId, {
                    setText(it.desc)
                    // City and region are replaced together, from the same pick.
                    saveInput.cityId = it.id.toInt()
                    saveInput.regionId = it.region.toInt()

                    markDirty(true)
                }).show(fragmentManager, "javaClass")
            })
        }.also {
            // The country id is copied from the profile on every bind. Picking a city never
            // changes it.
            saveInput.countryId = viewModel.userProfile?.countryId
        }
    }
}

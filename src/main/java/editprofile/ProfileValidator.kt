package editprofile

import android.view.View
import androidx.core.widget.NestedScrollView
import app.resources2.StringResources
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import presentation.editprofile.EditProfileView
import ui.home.binding.ProfileFormViews

/**
 * Validates the required fields of the edit-profile form.
 */
interface ProfileValidator {
    /** The view model used for accessing user data and state. */
    val viewModel: EditProfileView
    /** The shared save-input bag: what Save sends. */
    val saveInput: SaveUserProfileV2Input

    /**
     * Validates all required fields in the edit-profile form.
     *
     * @param minLength The minimum length required for mandatory text fields like name.
     * @return True if the form is valid, false otherwise (with the error set on the first invalid field).
     */
    fun ProfileFormViews.validateForm(minLength: Int): Boolean {
        // Judges what Save sends: the save input where the form set a value, else the loaded
        // profile. A missing username counts as length 0.
        nameInput.takeIf { ((saveInput.username ?: viewModel.userProfile?.username)?.length ?: 0) < minLength }?.apply {
            error = resources.getString(StringResources.minLengthError, minLength)
            // Checks run in form order and stop at the first failure, so at most one field shows
            // an error per call.
            contentView.scrollToView(this)
            playAccessibilityError(resources.getString(StringResources.accessibilityErrorMessage))
            return false
        }
        fullNameInput.takeIf { ((saveInput.fullName ?: viewModel.userProfile?.fullName)?.length ?: 0) < minLength }?.apply {
            error = resources.getString(StringResources.minLengthError, minLength)
            contentView.scrollToView(this)
            playAccessibilityError(resources.getString(StringResources.accessibilityErrorMessage))
            return false
        }
        // Role, wedding date and city are only checked for presence, not for value.
        roleDropDown.takeIf { (saveInput.role ?: viewModel.userProfile?.role) == null }?.apply {
            error = resources.getString(StringResources.roleErrorMessage)
            contentView.scrollToView(this)
            playAccessibilityError(resources.getString(StringResources.accessibilityErrorMessage))
            return false
        }
        weddingDateDropDown.takeIf { (saveInput.weddingDate ?: viewModel.userProfile?.weddingDate) == null }?.apply {
            error = resources.getString(StringResources.weddingDateErrorMessage)
            contentView.scrollToView(this)
            playAccessibilityError(resources.getString(StringResources.accessibilityErrorMessage))
            return false
        }
        cityDropDown.takeIf { (saveInput.cityId ?: viewModel.userProfile?.cityId) == null }?.apply {
            error = resources.getString(StringResources.cityErrorMessage)
            contentView.scrollToView(this)
            playAccessibilityError(resources.getString(StringResources.accessibilityErrorMessage))
            return false
        }
        return true
    }

    /**
     * Scrolls the content view to the position of the target view, offset upwards by the target's height.
     */
    private fun NestedScrollView.scrollToView(target: View) {
        // Leaves one target height of space above it. For example, y = 800 and height = 120 scroll
        // to 680.
        scrollY = (target.y - target.height).toInt()
    }
}

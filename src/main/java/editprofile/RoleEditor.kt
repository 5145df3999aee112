package editprofile

import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import presentation.editprofile.EditProfileView
import ui.home.binding.ProfileFormViews

/**
 * Binds the role drop-down to the shared save input.
 */
interface RoleEditor {
    /** The view model to check and bind role data. */
    val viewModel: EditProfileView
    /** The shared save-input bag to update the role. */
    val saveInput: SaveUserProfileV2Input

    /** Callback to mark the form as dirty after interaction. */
    fun markDirty(value: Boolean)

    /**
     * Shows the current role's key and offers every role in the view model's list in a dialog.
     */
    fun ProfileFormViews.bindRoleDropDown() {
        val roles = viewModel.getRoleList()

        roleDropDown.apply {
            // The text is the role key, not its description. An unrecognised role sets null text.
            setText(viewModel.userProfile?.role?.toRoleKey())
            val role = viewModel.userProfile?.role
            val dropDownItems = roles.map { role -> DropDownItem(role.id, role.description) }
            setPickerMode(GPDropDownMode.Dialog(role, dropDownItems) {
                // Only ids found in the role list are saved. The id is stored, not the key.
                roles.firstOrNull { r -> r.id == it.id }?.let { _ ->
                    saveInput.role = it.id
                    markDirty(true)
                }
            })
        }
    }

    /** Maps a role value to its key; a bride maps to "couple" unless roles planning is available. */
    private fun String.toRoleKey(): String? = when (this) {
        // A bride is shown as "couple" unless roles planning is available.
        UserRoleType.BRIDE.value -> if (viewModel.hasRolesPlanning) "bride" else "couple"
        UserRoleType.GROOM.value -> "groom"
        UserRoleType.OTHER.value -> "other"
        UserRoleType.GUESTS.value -> "guest"
        else -> null
    }
}

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View

internal class RoleDropDownSelectionHandler(
    private val view: RegisterStep1View,
    private val activity: OnBoardingActivity
) : (DropDownItem) -> Unit {
    /**
     * Stores the picked role id on the view. The role's position in getUserRoles is then passed to
     * setUserRoleId.
     */
    override fun invoke(role: DropDownItem) {
        view.selectedRoleId = role.id
        // -1 when the selected role is not among the user roles
        activity.viewModel.setUserRoleId(activity.viewModel.getUserRoles()
            .indexOfFirst { it.id == role.id })
    }
}

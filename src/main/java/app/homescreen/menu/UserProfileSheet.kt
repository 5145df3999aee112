/*
 * Shows a bottom sheet that hosts a menu fragment for the user's profile and closes itself once
 * that fragment reports an outcome. The companion factory stores the profile data, menu, callbacks
 * and view model on fields. onViewCreated then hands them to MenuFragment.create inside a
 * child-fragment transaction. Each wrapped callback runs the caller's handler where one applies,
 * then dismisses the sheet.
 */
package app.homescreen.menu

import android.os.Bundle
import android.view.View
import app.homescreen2.HomeScreenViewModel
import bottomsheet.BaseBottomSheetDialog
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu

class UserProfileSheet : BaseBottomSheetDialog() {

    /**
     * These fields are set only by create and read once in onViewCreated.
     */
    private var userName: String? = null
    private var avatarColor: Int? = null
    private var avatarUrl: String? = null
    private var menu: Menu? = null
    private var onUrlItemClick: ((String) -> Unit)? = null
    private var onEditProfileUpdated: (() -> Unit)? = null
    private var onDeactivateAccount: (() -> Unit)? = null
    private var onUserProfileClosed: (() -> Unit)? = null
    private var hscViewModel: HomeScreenViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().apply {
            // With no container view or id, no fragment is added and the commit below runs an
            // empty transaction.
            getContainerView()?.id?.let { containerId ->
                replace(
                    containerId, MenuFragment.create(userName,
                        avatarColor, avatarUrl, menu, onUrlItemClick,
                        {
                            // The flag from MenuFragment decides whether the caller hears of an
                            // updated profile. The sheet is dismissed either way, so false just
                            // closes it.
                            if (it) {
                                onEditProfileUpdated?.invoke()
                            }
                            dismiss()
                        }, {
                            onDeactivateAccount?.invoke()
                            dismiss()
                        }, {
                            // The edit-profile form's close also comes as the screen ends, after its state is saved.
                            onUserProfileClosed?.invoke()
                            dismissAllowingStateLoss()
                        }, hscViewModel
                    )
                )
            }
        }.commit()
    }

    companion object {
        /**
         * Optional callbacks default to null and are then skipped by ?.invoke. onUrlItemClick is
         * required, though it is stored as nullable.
         */
        fun create(
            userName: String?,
            avatarColor: Int?,
            avatarUrl: String?,
            menu: Menu?,
            onUrlItemClick: (String) -> Unit,
            onEditProfileUpdated: (() -> Unit)? = null,
            onDeactivateAccount: (() -> Unit)? = null,
            onUserProfileClosed: (() -> Unit)? = null,
            hscVm: HomeScreenViewModel?
        ): UserProfileSheet {
            val userProfile = UserProfileSheet()
            userProfile.userName = userName
            userProfile.avatarColor = avatarColor
            userProfile.avatarUrl = avatarUrl
            userProfile.menu = menu
            userProfile.onUrlItemClick = onUrlItemClick
            userProfile.onEditProfileUpdated = onEditProfileUpdated
            userProfile.onDeactivateAccount = onDeactivateAccount
            userProfile.onUserProfileClosed = onUserProfileClosed
            userProfile.hscViewModel = hscVm
            return userProfile
        }
    }
}

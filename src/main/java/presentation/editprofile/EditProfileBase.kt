/*
 * Marker contract for the edit-profile view model that adds nothing to BaseViewModel.
 */
package presentation.editprofile

import app.base.BaseViewModel

interface EditProfileBase : BaseViewModel {
}

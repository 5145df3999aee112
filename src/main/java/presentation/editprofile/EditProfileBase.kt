package presentation.editprofile

import viewmodel.BaseViewModel

/**
 * Adds no members to BaseViewModel.
 */
interface EditProfileBase : BaseViewModel {
}

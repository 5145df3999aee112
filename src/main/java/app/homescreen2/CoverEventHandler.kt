/*
 * Shows the image source dialog for the chosen profile image type, using the activity and fragment
 * captured at construction.
 */
package app.homescreen2

import androidx.fragment.app.FragmentActivity
import app.imagepicker.ImagePicker
import app.imagepicker.ProfileImageType

internal class CoverEventHandler(private val activity: FragmentActivity, private val fragment: HomeScreenFragment) : (ProfileImageType) -> Unit {
    override fun invoke(event: ProfileImageType) = onCoverEventAction(event)

    private fun onCoverEventAction(event: ProfileImageType) {
        ImagePicker.showImageSourceDialog(activity, fragment, event)
    }
}

/*
 * Opens the image source dialog for the given profile image type, using the activity and fragment
 * supplied at construction.
 */
package app.homescreen

import app.imagepicker.ImagePicker
import app.imagepicker.ProfileImageType

internal class EventDispatchHandler(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val fragment: HomeFragment
) : (ProfileImageType) -> Unit {

    override fun invoke(event: ProfileImageType) {
        ImagePicker.showImageSourceDialog(activity, fragment, event)
    }
}

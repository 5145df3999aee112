/*
 * Maps a request code to a camera or gallery action for one of three profile image types.
 */
package app.homescreen2

import app.imagepicker.ImagePicker
import app.imagepicker.ProfileImageType

internal class PhotoTypeSelectionHandler(private val fragment: HomeScreenFragment) : (Int) -> Unit {
    override fun invoke(requestCode: Int) {
        // A detached fragment has no activity, so the request is dropped, and so is any code
        // outside 701 to 706.
        fragment.activity?.let { activity ->
            // Request codes: 701/702 cover, 703/704 user avatar, 705/706 partner avatar
            when (requestCode) {
                701 -> ImagePicker.launchCameraOrRequestPermissions(activity, fragment, ProfileImageType.COVER)
                702 -> ImagePicker.dismissAndRequestGalleryPermission(activity, fragment, ProfileImageType.COVER)
                703 -> ImagePicker.launchCameraOrRequestPermissions(activity, fragment, ProfileImageType.USER_AVATAR)
                704 -> ImagePicker.dismissAndRequestGalleryPermission(activity, fragment, ProfileImageType.USER_AVATAR)
                705 -> ImagePicker.launchCameraOrRequestPermissions(activity, fragment, ProfileImageType.PARTNER_AVATAR)
                706 -> ImagePicker.dismissAndRequestGalleryPermission(activity, fragment, ProfileImageType.PARTNER_AVATAR)
                else -> {
                }
            }
        }
    }
}

/*
 * Starts the crop activity for an image URI and delivers its result under the paired request code.
 */
package app.homescreen

import android.net.Uri
import com.theartofdev.edmodo.cropper.CropImage
import com.bravatec.android.lib.android.extensions.color
import app.resources2.ColorResources
import app.resources2.StringResources

internal class ImageCropLauncher(
    private val fragment: androidx.fragment.app.Fragment
) : (Pair<Uri, Int>) -> Unit {

    /**
     * The first element is the source image and the second is the request code for
     * startActivityForResult; the crop has a fixed 1:1 ratio, with auto zoom on and rotation and
     * flipping off.
     */
    override fun invoke(pair: Pair<Uri, Int>) {
        // Nothing starts when the fragment has no context.
        fragment.context?.let { context ->
            fragment.startActivityForResult(CropImage.activity(pair.first)
                .setOutputUri(null)
                .setActivityTitle(context.getString(StringResources.cropTitle))
                .setActivityMenuIconColor(context.color(ColorResources.toolbarColor))
                .setAutoZoomEnabled(true)
                .setAllowRotation(false)
                .setAllowFlipping(false)
                .setAspectRatio(1, 1)
                .getIntent(context), pair.second)
        }
    }
}

/*
 * Binds the lifecycle target to an ImageView: the view's current drawable serves as the
 * placeholder, and new drawables are set directly on the view.
 */
package image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

internal open class ImageViewTarget(override val view: ImageView) : LifecycleViewTarget<ImageView>() {

    override val placeholder get() = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /**
     * Two targets are equal when they wrap the same view.
     */
    override fun equals(other: Any?) = this === other || (other is ImageViewTarget && view == other.view)

    override fun hashCode() = view.hashCode()
}

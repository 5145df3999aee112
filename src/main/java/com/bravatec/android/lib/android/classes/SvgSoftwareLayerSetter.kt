/*
 * A Glide listener for PictureDrawable loads. It sets the layer type of the target's ImageView and
 * then forwards to the optional callbacks. Success gives the view a software layer, and failure
 * resets the layer type to none. Targets that are not ImageView targets are left alone, but the
 * callbacks still run.
 */
package com.bravatec.android.lib.android.classes

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * Draws a loaded SVG picture with a software layer (pictures can't be drawn by the hardware
 * renderer) and reports the result to the callbacks.
 */
class SvgSoftwareLayerSetter(
    private val onResourceReady: ((drawable: Drawable) -> Unit)? = null,
    private val onLoadFailed: ((exception: Exception?) -> Unit)? = null,
) : RequestListener<PictureDrawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<PictureDrawable>,
        isFirstResource: Boolean,
    ): Boolean {
        ((target as? ImageViewTarget<*>)?.view as? ImageView)?.setLayerType(View.LAYER_TYPE_NONE, null)
        onLoadFailed?.invoke(e)
        // Returning false leaves the usual handling to Glide, such as setting an error drawable on
        // the target.
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable,
        model: Any,
        target: Target<PictureDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        ((target as? ImageViewTarget<*>)?.view as? ImageView)?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        onResourceReady?.invoke(resource)
        // Returning false lets Glide set the drawable on the target itself.
        return false
    }
}

/*
 * Extension functions that load or set an ImageView's image and keep its visibility in step with
 * whether an image is present. drawableOrGone sets the drawable synchronously and hides the view
 * for null. loadUrl builds one Glide request whose listener hides the view on failure and shows it
 * once a drawable is ready, so visibility changes later, when the load finishes. setTintColor
 * tints the image with a single color.
 */
package com.bravatec.android.lib.design_system.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.drawableOrGone(drawable: Drawable?) {
    setImageDrawable(drawable)
    visibleOrGone(drawable != null)
}

fun ImageView.loadUrl(
    url: String,
    scaleType: ImageView.ScaleType? = ImageView.ScaleType.CENTER_INSIDE,
    transform: Boolean = true,
    @DrawableRes placeholder: Int? = null
) {
    // When isValid() is false no request is started, so the current image and visibility stay as
    // they are.
    if (!context.isValid()) return
    Glide.with(context)
        .load(url)
        .let { requestManager ->
            when (scaleType) {
                ImageView.ScaleType.CENTER_INSIDE -> requestManager.centerInside()
                ImageView.ScaleType.FIT_CENTER -> requestManager.fitCenter()
                ImageView.ScaleType.CENTER_CROP -> requestManager.centerCrop()
                else -> requestManager
            }
        }
        .apply {
            placeholder?.let { placeholder(it) }
        }
        .let {
            // dontTransform drops transformations set earlier in this chain, including the
            // scale-type one chosen above.
            if (!transform) {
                it.dontTransform()
            } else {
                it
            }
        }
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide go on with its normal failure handling after the view
                // is hidden.
                gone()
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide set the drawable into the view itself.
                visible()
                return false
            }
        })
        .into(this)
}

fun ImageView.setTintColor(@ColorInt color: Int) {
    // ColorStateList.valueOf gives the same color for every state.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

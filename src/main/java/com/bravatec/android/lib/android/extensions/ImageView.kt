/*
 * Loads images into an ImageView from drawable or mipmap resource names, or from URLs through
 * Glide, and sets tints. URL loads are skipped when the url is null or context.isValid() is false.
 * Remote SVG URLs go through GlideApp as PictureDrawable; other URLs go through Glide with
 * optional crop, placeholder, priority and size options. Caller callbacks are forwarded from
 * Glide's listener or target. loadUrlWithTarget hands a Bitmap to them without drawing it into the
 * view.
 */
package com.bravatec.android.lib.android.extensions

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bravatec.android.lib.android.classes.GlideApp
import com.bravatec.android.lib.android.classes.SvgSoftwareLayerSetter
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

fun ImageView.drawableOrGone(drawable: Drawable?) {
    setImageDrawable(drawable)
    visibleOrGone(drawable != null)
}

/**
 * Each "&" in the name becomes "and" before lookup, e.g. "salt&pepper" is looked up as
 * "saltandpepper". An id of 0 is treated as not found and clears the image.
 */
fun ImageView.loadDrawable(drawableName: String?) {
    context.getResourceIdFromDrawable(drawableName?.replace(oldValue = "&", newValue = "and", ignoreCase = false))
        .takeIf { it != 0 }
        ?.let(this::setImageResource) ?: setImageDrawable(null)
}

/**
 * Same name rule as loadDrawable, resolved among mipmaps instead of drawables.
 */
fun ImageView.loadMipmap(drawableName: String?) {
    context.getResourceIdFromMipmap(drawableName?.replace(oldValue = "&", newValue = "and", ignoreCase = false))
        .takeIf { it != 0 }
        ?.let(::setImageResource)
        ?: setImageDrawable(null)
}

/**
 * Errors while building the request and while loading it are caught separately and only printed,
 * so none reaches the caller. The result and failure callbacks are handed to
 * SvgSoftwareLayerSetter as the request listener.
 */
private fun loadRemoteSvg(
    view: ImageView,
    url: String?,
    isCenterCrop: Boolean = false,
    isImmediateLoad: Boolean = false,
    onResourceReady: ((drawable: Drawable) -> Unit)? = null,
    onLoadFailed: ((exception: Exception?) -> Unit)? = null
) {
    runCatching {
        val glideRequestBuilder = GlideApp.with(view.context)
            .`as`(PictureDrawable::class.java)
            .listener(SvgSoftwareLayerSetter(onResourceReady, onLoadFailed))

        if (isCenterCrop) {
            glideRequestBuilder.centerCrop()
        }

        if (isImmediateLoad) {
            glideRequestBuilder.priority(Priority.IMMEDIATE)
        }

        runCatching {
            glideRequestBuilder
                .load(Uri.parse(url))
                .into(view)
        }.onFailure(Throwable::printStackTrace)
    }.onFailure(Throwable::printStackTrace)
}

fun ImageView.loadUrl(
    url: String?,
    centerCrop: Boolean = false,
    onResourceReady: ((drawable: Drawable) -> Unit)? = null,
    onLoadFailed: ((exception: Exception?) -> Unit)? = null,
    placeholder: Int? = null,
    immediateLoad: Boolean = false,
    originalSize: Boolean = false,
    circleCrop: Boolean = false
) {
    when {
        // SVG URLs take the GlideApp path, which receives only centerCrop and immediateLoad.
        // placeholder, circleCrop and originalSize are not passed to it.
        url != null && context.isValid() -> when {
            url.isRemoteSvg() -> loadRemoteSvg(
                view = this,
                url = url,
                isCenterCrop = centerCrop,
                isImmediateLoad = immediateLoad,
                onResourceReady = onResourceReady,
                onLoadFailed = onLoadFailed
            )
            else -> Glide.with(this)
                .load(url)
                .apply {
                    if (centerCrop) {
                        this.centerCrop()
                    }
                    if (circleCrop) {
                        this.circleCrop()
                    }
                    if (placeholder != null) {
                        this.placeholder(placeholder)
                    }
                    if (immediateLoad) {
                        priority(Priority.IMMEDIATE)
                    }
                    // SIZE_ORIGINAL makes Glide load at the source's own dimensions instead of the
                    // view's size.
                    if (originalSize) {
                        override(Target.SIZE_ORIGINAL)
                    }
                }
                .listener(object : RequestListener<Drawable> {
                    // Returning true tells Glide the failure is handled, so the target is not
                    // notified and no error drawable is set. The callback's own result is ignored.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean =
                        onLoadFailed?.invoke(e).let { true }

                    // Returning false lets Glide still put the drawable into this view after the
                    // callback runs.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean =
                        onResourceReady?.invoke(resource).let { false }
                })
                .into(this)
        }
        else -> Unit
    }
}

/**
 * Glide.with(this) ties the request to the view's host lifecycle. The no-argument CustomTarget
 * requests the bitmap at original size, and the view's image is never set by this call.
 */
fun ImageView.loadUrlWithTarget(
    url: String?,
    onLoadStarted: (() -> Unit)? = null,
    onResourceReady: ((resource: Bitmap) -> Unit)? = null,
    onLoadCleared: (() -> Unit)? = null,
    onLoadFailed: (() -> Unit)? = null
) {
    if (url != null && context.isValid()) {
        Glide.with(this)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    onLoadStarted?.invoke()
                }
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onResourceReady?.invoke(resource)
                }
                // Glide may recycle the delivered bitmap after this callback, so it must not be
                // used past this point.
                override fun onLoadCleared(placeholder: Drawable?) {
                    onLoadCleared?.invoke()
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onLoadFailed?.invoke()
                }
            })
    }
}

/**
 * ColorStateList.valueOf applies the same colour in every view state.
 */
fun ImageView.setTintColor(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

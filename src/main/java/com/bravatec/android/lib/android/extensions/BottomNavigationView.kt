/*
 * Loads an image from a URL with Glide and sets it as the icon of one bottom navigation tab,
 * optionally circle-cropped and wrapped in a border from createBitmapWithBorder. The context check
 * and menu lookup run first; if either fails, nothing loads and neither callback fires. Load
 * failures reach onError through the Glide target, while exceptions thrown while starting the
 * request are caught and also reported through onError.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.loadImage(
    url: String,
    tabItem: Int,
    circleCrop: Boolean = true,
    borderIconOptions: BorderIconOptions? = null,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null
) {
    kotlin.runCatching {
        context?.takeIf { it.isValid() }?.let { ctx ->
            menu.findItem(tabItem)?.let { item ->
                Glide.with(ctx).asBitmap()
                    .load(url)
                    .apply { takeIf { circleCrop }?.circleCrop() }
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            onError?.invoke()
                            super.onLoadFailed(errorDrawable)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Clearing the tint list lets the photo show in its own colours
                            // instead of being tinted like the other icons.
                            itemIconTintList = null
                            // With no border options, this chain yields null and the elvis branch
                            // sets the unbordered bitmap.
                            borderIconOptions?.let { options ->
                                resource.createBitmapWithBorder(options.borderSize, options.borderColor)
                            }?.let { bitmap ->
                                item.icon = BitmapDrawable(resources, bitmap)
                            } ?: run {
                                item.icon = BitmapDrawable(resources, resource)
                            }
                            onSuccess?.invoke()
                        }

                        // The icon keeps the loaded bitmap when Glide clears the target.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }
    }.onFailure {
        it.printStackTrace()
        onError?.invoke()
    }
}

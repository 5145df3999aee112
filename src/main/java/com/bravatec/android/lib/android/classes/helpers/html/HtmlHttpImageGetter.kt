/*
 * Html asks getDrawable for each image tag while it builds the text and needs a Drawable back at
 * once, so the getter returns an empty UrlDrawable and lets Glide fetch the source in the
 * background. When Glide delivers, the image is sized and stored inside that wrapper, and the text
 * is set again so the layout makes room for it. When Glide clears the load, the wrapper drops the
 * image. The wrapper and the Glide target share only its drawable field.
 */
package com.bravatec.android.lib.android.classes.helpers.html

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of an HTML text from the web: each image starts empty and is drawn into the
 * text once downloaded, scaled to the width of [textView].
 */
class HtmlHttpImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val placeholder = UrlDrawable()
        Glide.with(textView).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Uses the view's width once it is laid out, capped at the image's own width so
                // small images are never enlarged: a 1080 px view and a 2000 px image give 1080, a
                // 400 px image stays 400; before layout (width 0) the intrinsic width is kept.
                val width = textView.width.takeIf { it > 0 }?.coerceAtMost(resource.intrinsicWidth) ?: resource.intrinsicWidth
                // Keeps the aspect ratio in integer math, e.g. 2000x1000 scaled to 1080 gives 540;
                // images reporting no positive width keep their height and avoid dividing by zero.
                val height = if (resource.intrinsicWidth > 0) resource.intrinsicHeight * width / resource.intrinsicWidth else resource.intrinsicHeight
                resource.setBounds(0, 0, width, height)
                placeholder.drawable = resource
                // The wrapper's own bounds are what the text layout measures, so they must match
                // the image's or it stays drawn at zero size.
                placeholder.setBounds(0, 0, width, height)
                // Reassigning the text makes the layout measure the image again.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholderDrawable: Drawable?) {
                placeholder.drawable = null
            }
        })
        return placeholder
    }

    private class UrlDrawable : Drawable() {
        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            drawable?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
            drawable?.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = android.graphics.PixelFormat.TRANSLUCENT
    }
}

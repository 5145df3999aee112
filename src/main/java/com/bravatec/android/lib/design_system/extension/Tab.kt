/*
 * Extensions for TabLayout tabs whose custom view is the gp_tab layout, holding views with the ids
 * icon, image and badge. newGPTab creates such a tab; the other functions look up their views in
 * customView and do nothing when these are absent. loadUrl shows a circle-cropped remote image
 * instead of the icon and falls back to the icon on a null url, an invalid context, a failed load
 * or a thrown error. setBadge shows a count, capped at maxNum.
 */
package com.bravatec.android.lib.design_system.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.design_system.R

fun TabLayout.Tab.loadUrl(url: String?) {
    val iconView = customView?.findViewById<ImageView>(R.id.icon)
    // Without the image view the tab is left unchanged; the icon view may be missing.
    val imageView = customView?.findViewById<ImageView>(R.id.image) ?: return
    try {
        if (url == null || !imageView.context.isValid()) {
            iconView?.visible()
            // Invisible rather than gone keeps the image's space in the tab.
            imageView.invisible()
            return
        }

        // The placeholder is the tab's own icon, shown until the remote image arrives.
        Glide.with(imageView.context)
            .load(url)
            .placeholder(icon)
            .circleCrop()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    iconView?.visible()
                    imageView.invisible()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    iconView?.invisible()
                    imageView.visible()
                    return false
                }
            })
            .into(imageView)
    } catch (e: Throwable) {
        // Catches errors thrown while the request is being built and shows the icon instead.
        iconView?.visible()
        imageView.invisible()
    }
}

fun TabLayout.newGPTab(): TabLayout.Tab {
    return newTab().setCustomView(R.layout.gp_tab)
}

fun TabLayout.Tab.setGPIcon(@DrawableRes icon: Int): TabLayout.Tab {
    return setGPIcon(ContextCompat.getDrawable(view.context, icon))
}

fun TabLayout.Tab.setGPIcon(icon: Drawable?): TabLayout.Tab {
    // The tab is returned for chaining even when no icon view exists.
    customView?.findViewById<ImageView>(R.id.icon).apply {
        this?.setImageDrawable(icon)
    }
    return this
}

fun TabLayout.Tab.setBadge(number: Int, maxNum: Int? = null) {
    customView?.findViewById<TextView>(R.id.badge).apply {
        // With maxNum=99: number 120 gives "99+" and 5 gives "5"; with no maxNum the full number
        // is shown. The badge is hidden when number is 0 or less.
        val badgeText = when {
            maxNum == null -> number.toString()
            number > maxNum -> null
            else -> number.toString()
        } ?: "$maxNum+"
        this?.text = badgeText
        this?.visibleOrGone(number > 0)
    }
}

package notification

import android.view.ViewGroup
import app.obnevio.ObneVio

/** Builds the bottom alerts and keeps whether one is on screen (all alerts share that state). */
class NotificationHelper {
    var isShown = false

    /** Builds the alert and puts it in the container, replacing what the container held. */
    fun createAlert(
        container: ViewGroup,
        layoutResId: Int?,
        text: String,
        heightPx: Int,
        linkUrl: String,
        imageUrl: String?,
        type: String,
        listener: ObneVio.Listener
    ): ObneVio = ObneVio.Builder(container.context)
        .setLayoutResId(layoutResId)
        .setText(text)
        .setHeightPx(heightPx)
        .setLinkUrl(linkUrl)
        .setImageUrl(imageUrl)
        .setType(type)
        .setListener(listener)
        .build()
        .also {
            container.removeAllViews()
            container.addView(it)
        }
}

package notification

import android.view.ViewGroup
import app.obnevio.ObneVio

/**
 * Builds the bottom alerts and keeps whether one is shown, shared by every alert of the app.
 */
class NotificationHelper {
    var isShown: Boolean = false

    /**
     * Builds the alert, puts it in the container (in place of what it held) and returns it.
     */
    fun createAlert(
        container: ViewGroup,
        layoutResId: Int?,
        text: String,
        heightPx: Int,
        linkUrl: String,
        imageUrl: String?,
        type: String,
        listener: ObneVio.Listener,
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

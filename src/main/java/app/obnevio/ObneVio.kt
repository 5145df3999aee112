/*
 * Builds a bottom alert view from a builder's settings, fills in its text and optional image, and
 * sends clicks to a listener. The builder collects values through chained setters, and build
 * passes the builder to the constructor, which copies the values into fields. show and hide slide
 * the view by animating its vertical translation. Both are guarded by an isShown flag on a
 * NotificationHelper resolved through Koin, so that flag records visibility rather than the view
 * itself.
 */
package app.obnevio

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import notification.NotificationHelper
import app.di10.getRootScope
import org.koin.core.component.KoinComponent
import ui.R

class ObneVio(builder: Builder) : ConstraintLayout(builder.context), KoinComponent {

    companion object {
        private val defaultType = "defaultAlert"
        private val defaultHeightDp = 50
    }

    data class Builder(
        val context: Context
    ) {
        var listener: Listener? = null
            private set
        var text: String = ""
            private set
        var linkUrl: String = ""
            private set
        var imageUrl: String? = null
            private set
        var type: String = defaultType
            private set
        var layoutResId: Int? = null
            private set
        /**
         * Starts at defaultHeightDp, 50, unless setHeightPx is called.
         */
        var heightPx: Int = defaultHeightDp
            private set

        fun setListener(obneVioListener: Listener?) = apply { this.listener = obneVioListener }

        fun setHeightPx(heightPx: Int) = apply { this.heightPx = heightPx }

        fun setLayoutResId(layoutResId: Int?) = apply { this.layoutResId = layoutResId }

        fun setImageUrl(url: String?) = apply { this.imageUrl = url }

        fun setText(text: String) = apply { this.text = text }

        fun setType(type: String) = apply { this.type = type }

        fun setLinkUrl(url: String) = apply { this.linkUrl = url }

        fun build() = ObneVio(this)
    }

    interface Listener {
        fun onLinkClick(url: String)
        fun onClose()
    }

    // The root scope is taken now; the helper itself is resolved on first use
    private val notificationHelper: NotificationHelper by getKoin().getRootScope().let { rootScope ->
        lazy { rootScope.get<NotificationHelper>(NotificationHelper::class, null, null) }
    }

    private val text: String = builder.text
    private val linkUrl: String = builder.linkUrl
    private val listener: Listener? = builder.listener
    val type: String = builder.type
    private val heightPx = builder.heightPx

    private val titleView: TextView
    private val closeButton: ImageView
    private val imageView: ImageView

    init {
        // Inflation must come before the findViewById calls below; a null layoutResId falls back
        // to the bottom_alert layout.
        inflate(context, builder.layoutResId ?: R.layout.bottom_alert, this)
        titleView = findViewById(R.id.bottom_alert_text)
        closeButton = findViewById(R.id.bottom_alert_close)
        imageView = findViewById(R.id.bottom_alert_image)

        titleView.text = text

        // The image is loaded only when a URL was given; otherwise the image view stays as
        // inflated.
        builder.imageUrl?.let {
            imageView.loadUrl(it)
        }
        bindClickListeners()
    }

    /**
     * Multiplies heightPx by the display density, so 50 at density 2.0 gives 100; show and hide
     * use this value as their slide distance.
     */
    val heightDp: Int get() = (heightPx * context.resources.displayMetrics.density).toInt()

    fun bindClickListeners() {
        // With no listener, neither the view nor the close button gets a click handler.
        val listener = listener ?: return
        // A tap anywhere on the alert reports the builder's link URL, even when it is empty.
        setOnClickListener {
            listener.onLinkClick(linkUrl)
        }

        closeButton.setOnClickListener {
            listener.onClose()
        }
    }

    fun hide() {
        // Slides down to heightDp plus one, for example 101 when heightDp is 100, then clears the
        // flag; if the alert is already hidden, nothing happens.
        if (notificationHelper.isShown) {
            animate().translationY(heightDp.toFloat().plus(1))
            notificationHelper.isShown = false
        }
    }

    fun show() {
        // Sets the flag before starting the upward slide to one more than minus heightDp, for
        // example -99 when heightDp is 100.
        if (!notificationHelper.isShown) {
            notificationHelper.isShown = true
            animate().translationY((-heightDp + 1).toFloat())
        }
    }

    fun isAlertShown() = notificationHelper.isShown
}

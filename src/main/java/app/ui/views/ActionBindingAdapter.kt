package app.ui.views

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem

/** Binding adapters of the home screen's actions. */
object ActionBindingAdapter {
    /** Told when a menu entry of the home screen is chosen. */
    interface Listener {
        fun onMenuAction(itemType: MenuItem.Type?, url: String?, trackingInfo: GoogleAnalyticsEvent?)
    }

    /** Loads the icon at [url]; without one the view shows no image. */
    @JvmStatic
    fun setIcon(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) view.setImageDrawable(null) else Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    fun setIconTint(view: ImageView, color: Int) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }
}

package app.ui.views

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.homescreen2.HomeScreenViewModel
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

    @JvmStatic
    fun setBackgroundDrawable(view: ImageView, drawable: Drawable?) {
        view.background = drawable
    }

    @JvmStatic
    fun setActionEnabled(view: ImageView, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /** Loads the image at [url] into [view], showing [placeholder] until then; [color] fills its background. */
    @JvmStatic
    fun bindAction(view: ImageView, url: String?, placeholder: Drawable?, viewModel: HomeScreenViewModel?, rounded: Boolean?, color: Int?) {
        color?.let { view.setBackgroundColor(it) }
        if (url.isNullOrEmpty()) view.setImageDrawable(placeholder)
        else Glide.with(view).load(url).placeholder(placeholder).into(view)
    }

    /** The section's background: [color] when given, else none. */
    @JvmStatic
    fun bindRecycler(view: View, url: String?, placeholder: Drawable?, viewModel: HomeScreenViewModel?, rounded: Boolean?, color: Int?) {
        if (color != null) view.setBackgroundColor(color) else view.background = placeholder
    }

    @JvmStatic
    fun bindImage(view: ImageView, url: String?, placeholder: Drawable?, viewModel: HomeScreenViewModel?, rounded: Boolean?, color: Int?) =
        bindAction(view, url, placeholder, viewModel, rounded, color)

    @JvmStatic
    fun bindSecondaryImage(view: ImageView, url: String?, placeholder: Drawable?, viewModel: HomeScreenViewModel?, rounded: Boolean?, color: Int?) =
        bindAction(view, url, placeholder, viewModel, rounded, color)

    /**
     * An avatar: the photo at [url] on a [color] background; while it has no photo ([hasImage]
     * false) the binding shows the [initials] beside it.
     */
    @JvmStatic
    fun bindAction(view: ImageView, url: String?, placeholder: Drawable?, viewModel: HomeScreenViewModel?, color: Int?, hasImage: Boolean, initials: String?) {
        bindAction(view, url, placeholder, viewModel, null, color)
    }

    @JvmStatic
    fun bindImage(view: ImageView, url: String?, placeholder: Drawable?, viewModel: HomeScreenViewModel?, color: Int?, hasImage: Boolean, initials: String?) =
        bindAction(view, url, placeholder, viewModel, color, hasImage, initials)
}

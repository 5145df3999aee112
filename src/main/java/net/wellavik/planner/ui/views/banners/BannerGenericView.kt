/*
 * Banner card with a title, a description, a button label and two images loaded from URLs, and its
 * text properties write into and read back from the inflated views. Reads of the background and
 * changes to its colour go to the description card, not to this frame. A click anywhere on the
 * view passes buttonUrl to bannerClicked. Nothing happens unless both are set.
 */
package net.wellavik.planner.ui.views.banners

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ViewBannerGenericBinding

class BannerGenericView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    private val binding = ViewBannerGenericBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getBackground(): Drawable = binding.cardDescription.background
    override fun setBackgroundColor(color: Int) {
        binding.cardDescription.setBackgroundColor(color)
    }

    /**
     * The getter returns text.toString(), so after null is set it reads back an empty string, not
     * null.
     */
    var buttonText: String?
        get() = binding.tvButtonTitle.text.toString()
        set(value) {
            binding.tvButtonTitle.text = value
        }

    var description: String?
        get() = binding.tvDescription.text.toString()
        set(value) {
            binding.tvDescription.text = value
            // The description view is gone for a null or empty string.
            binding.tvDescription.visibleOrGone(value.isNullOrEmpty().not())
        }

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    var imageUrl: String? = null
        set(value) {
            field = value
            // Loads the value that was just stored, so imageUrl always matches the last requested
            // URL.
            binding.ivImage.loadUrl(field)
        }

    var descriptionImageUrl: String? = null
        set(value) {
            field = value
            binding.ivDescriptionImage.loadUrl(field)
        }

    var buttonUrl: String? = null

    var bannerClicked: ((url: String) -> Unit)? = null

    init {
        // The listener is set on the whole frame, so child views that do not handle clicks
        // themselves still trigger the banner.
        setOnClickListener { notifyBannerClicked(it) }
    }

    private fun notifyBannerClicked(view: View) {
        buttonUrl?.let { bannerClicked?.invoke(it) }
    }
}

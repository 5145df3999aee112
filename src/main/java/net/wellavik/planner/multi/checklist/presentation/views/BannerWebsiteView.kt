/*
 * Shows a banner with an image, a title and a button label. A tap anywhere on the view passes
 * buttonUrl to bannerClicked.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import viewbinding.BannerWebsiteBinding

class BannerWebsiteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    private val binding = BannerWebsiteBinding.inflate(LayoutInflater.from(context), this, true)

    var buttonUrl: String? = null
    var bannerClicked: ((url: String) -> Unit)? = null

    /**
     * The setter only loads the image into ivImage.
     */
    var imageUrl: String? = null
        set(value) = binding.ivImage.loadUrl(value)

    var buttonText: String?
        get() = binding.tvButton.text.toString()
        set(value) {
            binding.tvButton.text = value
        }

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    init {
        // Both buttonUrl and bannerClicked are read at tap time, so they can be set in any order.
        // The tap does nothing unless both are non-null.
        setSafeOnClickListener {
            buttonUrl?.let { url ->
                bannerClicked?.invoke(url)
            }
        }
    }
}

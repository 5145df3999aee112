/*
 * Builds a website card body with title, subtitle and button texts and an image area whose content
 * depends on a ThumbnailType. Assigning thumbnailType clears the image container, resizes it,
 * inflates the matching thumbnail layout, loads its URLs and stretches the result to fill the
 * container. The button and the image area both run buttonAction, which is read at click time, so
 * it can be set at any point after construction.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cardbinding.WebsitesCustomLayoutBinding
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import app.resources.attrs.LayoutIds
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType.Horizontal
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType.Legacy
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType.Vertical
import thumbnailbinding.ThumbnailHorizontalBinding
import thumbnailbinding.ThumbnailLegacyBinding
import thumbnailbinding.ThumbnailVerticalBinding

internal class WebsitesCustomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: WebsitesCustomLayoutBinding =
        WebsitesCustomLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null means clicks on the button and the image area do nothing.
     */
    var buttonAction: (() -> Unit)? = null

    var title: String?
        get() = binding.textTitle.text.toString()
        set(value) {
            binding.textTitle.text = value
        }

    var subtitle: String?
        get() = binding.textSubtitle.text.toString()
        set(value) = binding.textSubtitle.html(value)

    var buttonTitle: String?
        get() = binding.button.text.toString()
        set(value) = binding.button.setText(value)

    var thumbnailType: ThumbnailType? = null
        set(value) {
            val rootView: View

            // Cleared first so reassigning replaces the old thumbnail instead of stacking a second
            // one in the container.
            binding.imageContainer.removeAllViews()
            binding.imageContainer.apply {
                // Legacy thumbnails need a wider container than the two-image layouts
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Width before toPx conversion: 104 for Legacy, 72 for Horizontal, Vertical or
                    // null.
                    width = when (value) {
                        is Legacy -> 104
                        else -> 72
                    }.toPx()
                }
            }
            with(LayoutInflater.from(binding.imageContainer.context)) {
                rootView = when (value) {
                    is Horizontal -> ThumbnailHorizontalBinding.inflate(this, binding.imageContainer, true).apply {
                        bigImage.loadUrl(value.bigImageUrl)
                        smallImage.loadUrl(value.smallImageUrl)
                    }.root

                    is Vertical -> ThumbnailVerticalBinding.inflate(this, binding.imageContainer, true).apply {
                        bigImage.loadUrl(value.bigImageUrl)
                        smallImage.loadUrl(value.smallImageUrl)
                    }.root

                    is Legacy -> ThumbnailLegacyBinding.inflate(this, binding.imageContainer, true).apply {
                        image.loadUrl(value.imageUrl)
                    }.root.apply {
                        // The Legacy root exposes cardElevation; setting it to zero removes its
                        // shadow inside the card.
                        cardElevation = 0f
                    }

                    else -> View(binding.imageContainer.context).apply { binding.imageContainer.addView(this) }
                }
            }

            // Every branch has attached rootView to imageContainer, so its params are read as
            // FrameLayout ones and set to fill the resized container.
            rootView.layoutParams = (rootView.layoutParams as FrameLayout.LayoutParams).apply {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.MATCH_PARENT
            }

            // Stored only after the views are rebuilt; the getter just returns this last value.
            field = value
        }

    init {
        tag = LayoutIds.websitesCustomLayout

        binding.run {
            button.setOnClickListener { buttonAction?.let { action -> action() } }
            // Image area clicks go through setSafeOnClickListener while the button uses a plain
            // listener, and both call the same action.
            imageContainer.setSafeOnClickListener {
                buttonAction?.let { action -> action() }
            }
        }
    }
}

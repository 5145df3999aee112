/*
 * A card that stays hidden until `bind` fills it with a `PelraNix` recommendation. `bind` picks
 * the title and button text, falling back to the default texts when the booked ones are null or
 * empty. It then lays out two images, one image or none, depending on which URLs are valid.
 * Finally it fades the card in after a two-second delay, and only in the animation's end action
 * does it attach the card and close click handlers, which forward the tracking values to the
 * caller's callbacks.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.RecommendationsBannerBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import java.util.concurrent.TimeUnit

class RecommendationsBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : MaterialCardView(context, attrs, defStyle) {

    private val binding = RecommendationsBannerBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Starts gone, so the card takes no layout space until `bind` makes it visible.
        gone()
    }

    /**
     * A null string, an empty string, or one that doesn't fully match Android's web URL pattern
     * all count as invalid.
     */
    private fun String?.isValidUrl(): Boolean =
        this != null &&
            this.isNotEmpty() &&
            Patterns.WEB_URL.matcher(this).matches()

    private fun RecommendationsBannerBinding.bindImages(img1: String?, img2: String?) {
        images.visible()

        // Cases are checked in order. If both URLs are valid, both bordered slots are used. If
        // img1 is invalid and img2 is valid, img2 goes into the single-image slot. If neither is
        // valid, the whole image area is hidden.
        when {
            img1.isValidUrl() && img2.isValidUrl() -> {
                setBordersVisible(true)
                setSingleImageVisible(false)
                image1.loadUrl(img1, true, null, null, null, true)
                image2.loadUrl(img2, true, null, null, null, true)
            }
            img1.isValidUrl() -> {
                setBordersVisible(false)
                setSingleImageVisible(true)
                // The lambda passed to `loadUrl` clears singleImage's background.
                singleImage.loadUrl(img1, true, { singleImage.background = null }, null, null, true)
            }
            img2.isValidUrl() -> {
                setBordersVisible(false)
                setSingleImageVisible(true)
                singleImage.loadUrl(img2, true, { singleImage.background = null }, null, null, true)
            }
            else -> images.gone()
        }
    }

    /**
     * Both image views and their borders are toggled together, so the two-image layout always
     * shows or hides as one group.
     */
    private fun RecommendationsBannerBinding.setBordersVisible(visible: Boolean) {
        borderImage1.visibleOrGone(visible)
        image1.visibleOrGone(visible)
        borderImage2.visibleOrGone(visible)
        image2.visibleOrGone(visible)
    }

    private fun RecommendationsBannerBinding.setSingleImageVisible(visible: Boolean) {
        singleImage.visibleOrGone(visible)
    }

    fun bind(
        pelraNix: ConversationResponse.PelraNix,
        onActionClicked: (url: String, tracking: String?) -> Unit,
        onCloseClicked: (tracking: String?) -> Unit,
    ) {
        // Alpha is set to zero before making the card visible, so it holds its place in the layout
        // but stays unseen until the fade-in.
        alpha = 0f
        visible()
        binding.apply {
            // `takeIf` rejects null and empty values. For example, a `bookedTitle` of "" falls
            // back to `defaultTitle`.
            title.text = pelraNix.bookedTitle.takeIf { !it.isNullOrEmpty() } ?: pelraNix.defaultTitle
            button.text = pelraNix.bookedButtonText.takeIf { !it.isNullOrEmpty() } ?: pelraNix.defaultButtonText
            bindImages(pelraNix.imgSrc1, pelraNix.imgSrc2)

            // Click listeners are attached only once the fade-in has finished
            this@RecommendationsBannerView.animate()
                .alpha(1F)
                .setDuration(500)
                .setStartDelay(TimeUnit.SECONDS.toMillis(2))
                .withEndAction {
                    root.setSafeOnClickListener {
                        binding.gone()
                        // When `url` is null, a card click still runs `binding.gone()` but never
                        // calls `onActionClicked`.
                        pelraNix.url?.let { url ->
                            onActionClicked(url, pelraNix.tracking?.open)
                        }
                    }
                    close.setSafeOnClickListener {
                        binding.gone()
                        // The close callback receives the close tracking value, or null when
                        // `tracking` is absent.
                        onCloseClicked(pelraNix.tracking?.close)
                    }
                }
                .start()
        }
    }
}

/*
 * Fills a skeleton-style home card from a CardModel: each holder property writes straight through
 * to binding.card, and bind picks the values and assigns them in order.
 */
package home.card2

import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import cards.CardModel
import ui.home.binding.HomeBasicCardBinding

class BasicCardHolder(
    private val binding: HomeBasicCardBinding
) : SkeletonViewHolder(
    binding.root,
    binding.card,
    binding.root.resources.getDimensionPixelOffset(Dimens.skeletonHeight)
) {
    /**
     * Each assignment registers a new tap action on the card, which invokes the listener captured
     * at that assignment.
     */
    var tapListener: (() -> Unit)? = null
        set(value) {
            binding.card.addAnimationWhenTapWithAction { value?.invoke() }
            field = value
        }

    init {
        setSkeletonTitle(binding.root.context.getString(StringResources.defaultTitle))
    }

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null value leaves the card's current image in place; only the field is cleared.
            value?.run { binding.card.imageUrl = this }
        }

    var subtitle: String? = null
        set(value) {
            binding.card.text = value
        }

    var buttonText: String? = null
        set(value) {
            binding.card.buttonText = value
        }

    fun CardModel.bind(useImage: Boolean) {
        setSkeletonTitle(title)
        // The qualified receiver is needed because a bare subtitle here resolves to the
        // CardModel's own member.
        this@BasicCardHolder.subtitle = subtitle

        // Falls back to the default image when the card image is disabled or missing
        this@BasicCardHolder.imageUrl = if (useImage) {
            // For example, useImage false with a non-null imageUrl still yields fallbackImageUrl.
            imageUrl
        } else {
            null
        } ?: fallbackImageUrl

        this@BasicCardHolder.buttonText = buttonText
    }
}

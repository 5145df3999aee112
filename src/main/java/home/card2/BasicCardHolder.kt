package home.card2

import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import content.CardContent
import ui.home.binding.HomeBasicCardBinding

class BasicCardHolder(
    private val binding: HomeBasicCardBinding
) : SkeletonViewHolder<CardContent>(
    binding.root,
    binding.card,
    binding.root.resources.getDimensionPixelOffset(Dimens.skeletonHeight)
) {
    var tapListener: (() -> Unit)? = null
        set(value) {
            binding.card.addAnimationWhenTapWithAction { value?.invoke() }
            field = value
        }

    init {
        // Set at construction so the holder has a title before any bind.
        title = binding.root.context.getString(StringResources.defaultTitle)
    }

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL is stored but never pushed to the card, so the previous image stays
            // visible when both image sources are null.
            value?.run { binding.card.setImageUrl(this) }
        }

    var subtitle: String? = null
        set(value) {
            binding.card.setText(title = value)
        }

    var buttonText: String? = null
        set(value) {
            binding.card.setButtonText(text = value)
        }

    /**
     * Member extension, so it is only callable with this holder in scope as receiver.
     */
    fun CardContent.bind(useImage: Boolean) {
        title = title()
        subtitle = subtitle()

        // Falls back to the default image when the card image is disabled or missing
        imageUrl = if (useImage) {
            cardImageUrl()
        } else {
            null
        } ?: fallbackImageUrl()

        buttonText = buttonText()
    }
}

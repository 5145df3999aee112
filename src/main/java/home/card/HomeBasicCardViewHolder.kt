/*
 * A skeleton view holder for a basic home card. It passes its root, its card view and a
 * half-very-small margin to SkeletonViewHolder. It starts with the service name as the skeleton
 * title until bindModel copies a CardModel's title, subtitle, image and button text onto the card.
 */
package home.card

import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import cards.CardModel
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import ui.home.binding.HomeBasicCardBinding

/**
 * Holder for a basic home screen card.
 */
class HomeBasicCardViewHolder(
    private val viewBinding: HomeBasicCardBinding
) : SkeletonViewHolder(
    viewBinding.root,
    viewBinding.card,
    viewBinding.root.resources.getDimensionPixelOffset(Dimens.half_very_small_margin)
) {

    private var imageUrl: String? = null
    private var onTapAction: (() -> Unit)? = null

    init {
        setSkeletonTitle(viewBinding.root.context.getString(StringResources.service_name))
    }

    //region Views
    //---------------------------------------------------------------------------------------------
    fun setImageUrl(value: String?) {
        // A null value is still stored, but only non-null URLs are written to the card, so the
        // card keeps its previous image.
        imageUrl = value.apply {
            this?.let { viewBinding.card.imageUrl = it }
        }
    }

    //---------------------------------------------------------------------------------------------
    fun setOnTapAction(value: (() -> Unit)?) = with(viewBinding.card) {
        // The lambda captured here is what a tap runs; the onTapAction field below only records
        // it.
        addAnimationWhenTapWithAction {
            value?.invoke()
        }
        onTapAction = value
    }

    //---------------------------------------------------------------------------------------------
    fun setSubtitle(value: String?) { viewBinding.card.text = value }

    //---------------------------------------------------------------------------------------------
    fun CardModel.bindModel(useImage: Boolean) {
        setSkeletonTitle(title)
        setSubtitle(subtitle)
        // With useImage false, or with a null image URL, fallbackImageUrl is used; if that is null
        // too, the card keeps its current image.
        setImageUrl((if (useImage) imageUrl else null) ?: fallbackImageUrl)
        setButtonText(buttonText)
    }

    //---------------------------------------------------------------------------------------------
    fun setButtonText(value: String?) { viewBinding.card.buttonText = value }
    //---------------------------------------------------------------------------------------------
//endregion
}

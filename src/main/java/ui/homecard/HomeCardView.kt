/*
 * Fills a home card from a ShopEntity and wires its tap action. The holder starts with a skeleton
 * title from string resources. bind later replaces it with the shop title, sets the description as
 * card text, and chooses the background image and button text.
 */
package ui.homecard

import app.resources2.Dimens
import app.resources2.StringResources
import app.shop.ShopEntity
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import ui.home.binding.HomeBasicCardBinding

/**
 * View holder showing a basic home card with text, an image and a button.
 */
class HomeCardView(viewBinding: HomeBasicCardBinding) :
    SkeletonViewHolder(
        viewBinding.root,
        viewBinding.card,
        viewBinding.root.resources.getDimensionPixelOffset(Dimens.homeCardSkeletonHeight)
    ) {

    private val binding = viewBinding
    private var onTap: (() -> Unit)? = null
    private var imageUrl: String? = null

    init {
        // Placeholder title shown until bind supplies the shop's own title.
        setSkeletonTitle(viewBinding.root.context.getString(StringResources.home_card_skeleton_title))
    }

    fun setImageUrl(value: String?) {
        imageUrl = value
        // A null URL leaves the card's previous image in place, so a recycled holder can still
        // show an older shop's image.
        if (value != null) {
            binding.card.imageUrl = value
        }
    }

    fun setOnTapListener(value: (() -> Unit)?) {
        // The action calls the listener passed here, so passing null leaves a tap action that does
        // nothing.
        binding.card.addAnimationWhenTapWithAction { value?.invoke() }
        onTap = value
    }

    fun setTitle(value: String?) {
        binding.card.text = value
    }

    fun setButtonText(value: String?) {
        binding.card.buttonText = value
    }

    fun bind(shop: ShopEntity, useRetina: Boolean) {
        setSkeletonTitle(shop.title)
        setTitle(shop.description)
        setImageUrl(
            if (useRetina) {
                // With useRetina true and no retina image, this falls back to backgroundOriginal.
                shop.backgroundRetina ?: shop.backgroundOriginal
            } else {
                shop.backgroundOriginal
            }
        )
        setButtonText(shop.buttonTitle)
    }
}

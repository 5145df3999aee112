/*
 * Fills a link card from a BudgetEntity: a skeleton title, an image, a link text and up to two
 * labelled cost sections. bind converts the estimated and final costs to BudgetCost values.
 * bindPrimaryItem and bindSecondaryItem each fill one section and hide it when its value is null.
 */
package ui.infocard

import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import budget.model.BudgetEntity
import budget.model2.BudgetCost
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import ui.home.binding.HomeLinkCardsBinding

/**
 * View holder showing a card with an image and up to two labelled values.
 */
class InfoCardView(viewBinding: HomeLinkCardsBinding) :
    SkeletonViewHolder(
        viewBinding.root,
        viewBinding.cardView,
        viewBinding.root.resources.getDimensionPixelOffset(Dimens.infoCardSkeletonHeight)
    ) {

    private val binding = viewBinding
    private var onTap: (() -> Unit)? = null
    private var primaryItem: BudgetCost? = null
    private var secondaryItem: BudgetCost? = null
    private var imageUrl: String? = null

    init {
        // Placeholder title shown until bind supplies the budget's own title.
        setSkeletonTitle(viewBinding.root.context.getString(StringResources.info_card_skeleton_title))
    }

    /**
     * A null value hides the first section but leaves its old texts in place. A non-null one fills
     * both texts and an accessibility description, for example label "Estimate" with value "1200"
     * reads "Estimate: 1200".
     */
    fun bindPrimaryItem(value: BudgetCost?) {
        val section = binding.first
        value?.let {
            section.subTitle.text = it.value
            section.title.text = it.label
            section.root.contentDescription = "${it.label}: ${it.value}"
        }
        section.root.visibleOrGone(value != null)
        primaryItem = value
    }

    /**
     * Same rules as bindPrimaryItem, applied to the second section.
     */
    fun bindSecondaryItem(value: BudgetCost?) {
        val section = binding.second
        value?.let {
            section.subTitle.text = it.value
            section.title.text = it.label
            section.root.contentDescription = "${it.label}: ${it.value}"
        }
        section.root.visibleOrGone(value != null)
        secondaryItem = value
    }

    fun setImageUrl(value: String?) {
        imageUrl = value
        if (value != null) {
            // A null URL skips loading, so whatever image was shown before stays.
            binding.image.loadUrl(value)
        }
    }

    fun setOnTapListener(value: (() -> Unit)?) {
        // The action calls the listener passed here, so passing null leaves a tap action that does
        // nothing.
        binding.cardView.addAnimationWhenTapWithAction { value?.invoke() }
        onTap = value
    }

    fun bind(budget: BudgetEntity, useRetina: Boolean) {
        setSkeletonTitle(budget.title)

        // A missing estimated or final cost becomes null, which hides the matching section.
        bindPrimaryItem(budget.estimatedCost?.let { BudgetCost(it.title, it.value) })
        bindSecondaryItem(budget.finalCost?.let { BudgetCost(it.title, it.value) })
        setImageUrl(
            if (useRetina) {
                // With useRetina true and no retina image, this falls back to backgroundOriginal.
                budget.backgroundRetina ?: budget.backgroundOriginal
            } else {
                budget.backgroundOriginal
            }
        )
        // The budget's buttonTitle is shown as the link text under the card.
        setSubtitle(budget.buttonTitle)
    }

    fun setSubtitle(value: String?) {
        binding.link.text = value
    }
}

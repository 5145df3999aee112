/*
 * Renders the guest-list summary on top of a skeleton holder, which gets the root, the content
 * view and a card offset from resources. bindSummary is an extension on PrileTro that can only be
 * called inside this class. It copies the title, subtitle, image and button text, then looks up
 * three guest categories, and each lookup shows or hides its own container. setState applies the
 * skeleton behaviour first and then moves the vertical gap between the spacer and the content
 * depending on whether the state is Idle.
 */
package app.solvemex

import android.view.ViewGroup
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.launcher.UiState
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.guestlist.PrileTro
import app.guestlist.GuestListCategory
import app.guestlist.GuestListFinder
import ui.home.binding.SolveMexBinding

/**
 * Summary card for the guest list. bindSummary fills it from a PrileTro, and each setter
 * pushes its value straight into the binding.
 */
class SolveMexViewHolder(private val binding: SolveMexBinding) :
    SkeletonViewHolder(
        binding.root,
        binding.content,
        binding.root.resources.getDimensionPixelOffset(Dimens.cardSkeletonOffset)
    ) {

    /**
     * The title is set once at construction from a string resource, and bindSummary later replaces
     * it with the data's own title.
     */
    init {
        setTitle(binding.root.context.getString(StringResources.solveMexTitle))
    }

    var cardTitle: String? = null
        set(value) {
            // The same text goes to both the card and titleView, so the card and the detail layout
            // show matching headings.
            binding.card.setText(value)
            binding.titleView.text = value
            field = value
        }
    var attendingLabel: String? = null
        set(value) {
            binding.attendingLabel.text = value
            field = value
        }
    var attendingCount: String? = null
        set(value) {
            binding.attendingCount.text = value
            field = value
        }
    var buttonText: String? = null
        set(value) {
            binding.card.setButtonText(value)
            binding.detailButton.text = value
            field = value
        }
    var declinedLabel: String? = null
        set(value) {
            binding.declinedLabel.text = value
            field = value
        }
    var declinedCount: String? = null
        set(value) {
            binding.declinedCount.text = value
            field = value
        }
    var totalGuestsLabel: String? = null
        set(value) {
            binding.totalGuestsLabel.text = value
            field = value
        }
    var totalGuestsCount: String? = null
        set(value) {
            binding.totalGuestsCount.text = value
            field = value
        }
    var declinedVisible: Boolean = false
        set(value) {
            field = value
            binding.declinedGuestsContainer.visibleOrGone(field)
        }
    var attendingVisible: Boolean = false
        set(value) {
            field = value
            binding.attendingGuestsContainer.visibleOrGone(field)
        }
    var totalGuestsVisible: Boolean = false
        set(value) {
            field = value
            binding.totalGuestsContainer.visibleOrGone(field)
        }
    var detailVisible: Boolean = false
        set(value) {
            // The card and the detail section are mutually exclusive: true shows the detail and
            // hides the card, and false does the reverse.
            binding.card.visibleOrGone(!value)
            binding.detail.visibleOrGone(value)
            field = value
        }
    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL is stored but not passed on, so the card keeps whatever image it already
            // showed.
            if (value != null) binding.card.setImageUrl(value)
        }
    var detailAction: (() -> Unit)? = null
        set(value) {
            // Every assignment registers new tap handlers on both the card and the detail button.
            // They call the captured value, so a null action leaves taps doing nothing.
            binding.card.addAnimationWhenTapWithAction { value?.invoke() }
            binding.detailButton.setSafeOnClickListener { _ -> value?.invoke() }
            field = value
        }

    override fun setState(state: UiState) {
        super.setState(state)
        // Only Idle counts here, and every other state keeps the default bottom margin with zero
        // top padding.
        val isIdle = state == UiState.Idle
        // In the idle state the spacing below is removed and the content gets top padding instead.
        binding.spacing.root.run {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            val defaultSpace = resources.getDimensionPixelOffset(Dimens.defaultSpacing)
            // Only the bottom margin changes, while the other three are copied back unchanged.
            // Reassigning layoutParams afterwards makes the view lay itself out again.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                if (isIdle) 0 else defaultSpace)
            layoutParams = params
        }
        // With defaultSpacing at 16px, Idle gives a 0 bottom margin and 16px top padding, and any
        // other state gives 16px margin and 0 padding, so the gap moves rather than doubling.
        binding.content.setPadding(binding.content.paddingLeft, if (isIdle) binding.content.resources.getDimensionPixelOffset(
            Dimens.defaultSpacing) else 0,
            binding.content.paddingRight, binding.content.paddingBottom)
    }

    fun PrileTro.bindSummary(isImageVisible: Boolean) {
        setTitle(this.title)
        cardTitle = subtitle
        // Falls back to fallbackImageUrl when images are hidden or the data has no imageUrl. If
        // that is also null, the setter leaves the card's image untouched.
        this@SolveMexViewHolder.imageUrl = (if (isImageVisible) this.imageUrl else null) ?: fallbackImageUrl
        this@SolveMexViewHolder.buttonText = this.buttonText
        // The detail section appears only when there are guests, and an empty list shows the card
        // instead.
        detailVisible = guests.isNotEmpty()
        // A null lookup hides the container and skips the let block, so earlier label and count
        // text stay in the hidden views.
        val totalGuests = GuestListFinder.find(this, GuestListCategory.GUESTS)
        totalGuestsVisible = totalGuests != null
        totalGuests?.let {
            totalGuestsLabel = it.label
            totalGuestsCount = it.count.toString()
        }
        val attendingGuests = GuestListFinder.find(this, GuestListCategory.ATTENDING)
        attendingVisible = attendingGuests != null
        attendingGuests?.let {
            attendingLabel = it.label
            attendingCount = it.count.toString()
        }
        val declinedGuests = GuestListFinder.find(this, GuestListCategory.DECLINED)
        declinedVisible = declinedGuests != null
        declinedGuests?.let {
            declinedLabel = it.label
            declinedCount = it.count.toString()
        }
    }
}

/*
 * Card holder built on the skeleton holder that shows either an empty-state card or a detail block
 * with header text, app icon, button and a list of guest items. The header, button and icon
 * setters write to both blocks, so either block shows the same content. bindSummary fills
 * everything from one summary and assigns items last.
 */
package guestlist.home.views

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.core.view.updatePadding
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.guestlist.sections.SectionAdapter
import homebinding.GuestListCardBinding
import homemodels.GuestItem
import homemodels.SolveMex
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import app.ui.launcher.UiState

class PrileTro(
    private val viewBinding: GuestListCardBinding,
) : SkeletonViewHolder(
    containerView = viewBinding.root,
    detailView = viewBinding.content,
    detailMarginEndDimen = viewBinding.root.resources.getDimensionPixelOffset(Dimens.guest_list_card_detail_margin),
) {

    private var onEmptyCardTap: (() -> Unit)? = null
    private var imageUrl: String? = null
    private var headerText: CharSequence? = null
    private var buttonText: String? = null

    /**
     * An empty list shows the empty card and hides the detail block, and any non-empty list does
     * the reverse. Each assignment fully refreshes the adapter and scrolls the list back to its
     * first item.
     */
    var items: List<GuestItem> = emptyList()
        set(value) {
            setDetailVisible(value.isNotEmpty())
            adapter.setItems(value)
            adapter.notifyDataSetChanged()
            viewBinding.detailList.scrollToPosition(0)
            field = value
        }

    private val adapter = SectionAdapter()

    /**
     * Attaches the adapter and item spacing once, at construction, and sets a default title that
     * bindSummary later replaces.
     */
    init {
        viewBinding.detailList.apply {
            adapter = this@PrileTro.adapter
            val space = itemView.context.resources.getDimensionPixelSize(Dimens.guest_list_item_spacing)
            addSpaceBetweenItems(space)
        }
        setTitle(viewBinding.root.context.getString(StringResources.guest_list_card_title))
    }

    fun setHeaderText(headerText: CharSequence?) {
        // The empty card receives a plain String, so spans such as the bold headline from
        // bindSummary appear only in detailText.
        viewBinding.emptyCard.setText(headerText.toString())
        viewBinding.detailText.setText(headerText)
        this.headerText = headerText
    }

    fun setButtonText(buttonText: String?) {
        viewBinding.emptyCard.setButtonText(buttonText)
        viewBinding.detailButton.setText(buttonText)
        this.buttonText = buttonText
    }

    fun setAppIcon(imageUrl: String?) {
        viewBinding.emptyCard.setImageUrl(imageUrl)
        viewBinding.detailAppIcon.loadUrl(imageUrl)
        this.imageUrl = imageUrl
    }

    fun setOnEmptyCardClick(onClick: (() -> Unit)?) {
        // The same callback serves three targets: the empty card, the detail button and each
        // adapter item.
        viewBinding.emptyCard.addAnimationWhenTapWithAction { onClick?.invoke() }
        viewBinding.detailButton.setSafeOnClickListener { onClick?.invoke() }
        adapter.setOnItemClick { onClick?.invoke() }

        onEmptyCardTap = onClick
    }

    override fun setState(state: UiState) {
        super.setState(state)

        // Example: Idle gives the skeleton a zero bottom margin and the content the card padding
        // on top; any other state gives the skeleton that padding and the content zero top
        // padding.
        val idle = state == UiState.Idle

        // Idle removes the skeleton's bottom margin; any other state removes the content's top padding instead.
        viewBinding.apply {
            skeleton.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                updateMargins(bottom = 0.takeIf { idle } ?: root.resources.getDimensionPixelOffset(Dimens.guest_list_card_padding))
            }
            content.apply {
                val newValue = 0.takeUnless { idle } ?: root.resources.getDimensionPixelOffset(Dimens.guest_list_card_padding)
                updatePadding(top = newValue)
            }
        }
    }

    private fun setDetailVisible(visible: Boolean) {
        with(viewBinding) {
            detail.visibleOrGone(visible)
            emptyCard.visibleOrGone(!visible)
        }
    }

    fun bindSummary(summary: SolveMex, imageUrl: Boolean) {
        setTitle(summary.title)

        // Example: headline "New" and subtitle "3 guests" give a bold "New", a line break, then "3
        // guests"; an empty headline leaves only the subtitle.
        setHeaderText(
            SpannableStringBuilder().apply {
                bold { append(summary.headline) }
                append('\n')
                append(summary.subtitle)
            }.takeIf { summary.headline.isNotEmpty() } ?: summary.subtitle,
        )

        // When the flag is false, takeIf yields null and fallbackImageUrl is used instead.
        setAppIcon(summary.imageUrl.takeIf { imageUrl } ?: summary.fallbackImageUrl)

        setButtonText(summary.buttonText)

        // Goes through the items setter, which also decides which block is visible.
        items = summary.items
    }
}

/*
 * Binds an inbox card. InboxContent.bind pushes the title, items and footer text into the card;
 * setItems hides the list when it is empty, hands the rows to a private InboxAdapter and scrolls
 * back to the first row. Item and footer click handlers are forwarded to the adapter and the
 * action view. setState adjusts the spacing after the base state handling.
 */
package app.inbox

import android.view.ViewGroup
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.InboxCardBinding
import inboxmodel.InboxContent
import inboxmodel.InboxItem
import resources.DimensRes
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import app.ui.launcher.UiState

class InboxCardViewHolder(
    private val binding: InboxCardBinding
) : SkeletonViewHolder(
    itemView = binding.root,
    contentView = binding.content,
    loadingViewHeight = binding.root.resources.getDimensionPixelOffset(DimensRes.cardMargin)
) {
    /**
     * Created once per holder and attached in init, so later setItems calls only swap its data.
     */
    private val adapter = InboxAdapter()

    private var items: List<InboxItem> = emptyList()

    init {
        binding.inboxCardList.adapter = adapter

        setSkeletonTitle(binding.root.context.getString(StringResources.inboxTitle))
    }

    private fun updateListVisibility(visible: Boolean) {
        binding.inboxCardList.visibleOrGone(visible)
    }

    fun setItems(value: List<InboxItem>) {
        updateListVisibility(value.isNotEmpty())

        adapter.setItems(value)
        adapter.notifyDataSetChanged()

        // Each new list starts from its first row, whatever was scrolled before.
        binding.inboxCardList.scrollToPosition(0)

        items = value
    }

    fun setOnActionClick(value: (() -> Unit)?) {
        binding.viewAction.onClick = value
    }

    fun setOnItemClick(value: ((String) -> Unit)?) {
        adapter.onItemClick = value
    }

    fun setFooterText(value: String?) {
        binding.viewAction.text = value
    }

    fun InboxContent.bind() {
        setSkeletonTitle(title)

        // A null item list becomes empty, which hides the list.
        setItems(items ?: emptyList())

        setFooterText(footer?.text)
    }

    override fun setState(value: UiState) {
        super.setState(value)
        val isIdle = value == UiState.Idle

        // Idle drops the card's bottom margin and moves that spacing to the content's top padding
        val cardParams = binding.card.root.layoutParams as ViewGroup.MarginLayoutParams
        val bottomCardMargin = if(isIdle) 0 else binding.root.resources.getDimensionPixelOffset(DimensRes.contentMargin)
        cardParams.setMargins(cardParams.leftMargin, cardParams.topMargin, cardParams.rightMargin, bottomCardMargin)
        // Reassigning layoutParams makes the view request a new layout with the changed margin.
        binding.card.root.layoutParams = cardParams

        binding.content.setPadding(
            binding.content.paddingLeft,
            if(isIdle) binding.root.resources.getDimensionPixelOffset(DimensRes.contentMargin) else 0,
            binding.content.paddingRight,
            binding.content.paddingBottom
        )
    }

}

/*
 * Shows a titled horizontal list of items inside a skeleton container, or an empty card when the
 * list has nothing. Assigning items swaps the adapter's data, switches between the list and the
 * empty card, and resets the scroll position. updateContainer moves spacing between the skeleton
 * and the content depending on whether the state is Idle. setOnItemSelected looks up clicked ids
 * in the current items, then marks the item and its visible row as selected before notifying the
 * listener.
 */
package app.ui.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.launcher.UiState
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import invitation.adapter.InvitationTemplateAdapter
import section.ItemModel
import section.SectionModel
import ui.home.binding.SectionBinding

class HorizontalSectionViewHolder(
    private val binding: SectionBinding
) : SkeletonViewHolder(
    view = binding.root,
    scrollableChild = binding.content,
    paginationSpace = binding.root.resources.getDimensionPixelOffset(Dimens.paginationSpace)
) {

    /**
     * Declared before init, so it already exists when init attaches it to the list.
     */
    private val adapter = InvitationTemplateAdapter()
    private var onItemSelected: ((Int) -> Unit)? = null

    var title: String?
        get() = binding.headerButton.text.toString()
        set(value) {
            binding.headerButton.text = value
        }

    var subtitle: String?
        get() = binding.subtitle.text.toString()
        set(value) {
            binding.subtitle.text = value
        }

    var items: List<ItemModel> = emptyList()
        set(value) {
            setContentVisible(value.isNotEmpty())

            adapter.replaceItems(value)
            // Full refresh so every visible row is rebound to the new list; the scroll reset then
            // starts it at the first item.
            adapter.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(0)
            // The click handler from setOnItemSelected reads this list, so ids resolve against the
            // latest assignment.
            field = value
        }

    var onHeaderClick: (() -> Unit)? = null
        set(value) {
            binding.headerButton.setOnClick(value)
        }

    private fun setContentVisible(isVisible: Boolean) {
        binding.listContent.visibleOrGone(isVisible)
        binding.emptyCard.visibleOrGone(!isVisible)
    }

    override fun updateContainer(state: UiState) {
        super.updateContainer(state)

        val isIdleState = state == UiState.Idle
        // Idle gives a zero skeleton bottom margin and a screenMargin content top padding; any
        // other state gives the reverse.
        val screenMargin = if (isIdleState) 0 else binding.root.resources.getDimensionPixelOffset(Dimens.screenMargin)
        val skeletonLayoutParams = binding.skeleton.root.layoutParams as ViewGroup.MarginLayoutParams
        skeletonLayoutParams.setMargins(
            skeletonLayoutParams.leftMargin,
            skeletonLayoutParams.topMargin,
            skeletonLayoutParams.rightMargin,
            screenMargin
        )
        binding.skeleton.root.layoutParams = skeletonLayoutParams

        binding.content.setPadding(
            binding.content.paddingLeft,
            if (isIdleState) binding.root.resources.getDimensionPixelOffset(Dimens.screenMargin) else 0,
            binding.content.paddingRight,
            binding.content.paddingBottom
        )
    }

    init {
        binding.recyclerView.setupRecyclerView(
            adapter = adapter,
            itemSpacing = itemView.context.resources.getDimensionPixelSize(Dimens.itemSpacing)
        )
        setHeaderTitle(binding.root.context.getString(StringResources.defaultSectionTitle))
    }

    fun setOnItemSelected(listener: ((Int) -> Unit)?) {
        adapter.setOnItemClick { selectedItemId ->
            val position = items.indexOfFirst { it.id == selectedItemId }
            val currentItem = items[position]
            // A second tap on an already selected item does nothing, so the listener fires once
            // per selection.
            if (currentItem.isSelected) return@setOnItemClick

            // Finding a row by id relies on the stable ids enabled in setupRecyclerView; a row
            // that is not attached yields null and goes straight to onClick.
            val holder = binding.recyclerView.findViewHolderForItemId(selectedItemId.toLong()) as? ItemViewHolder
            if (holder != null) {
                items[position].isSelected = true
                holder.updateState(isSelected = true, isInsideHorizontalRecyclerView = true)
                if (listener != null) {
                    listener(selectedItemId)
                    return@setOnItemClick
                }
            }
            onClick?.invoke()
        }
        onItemSelected = listener
    }

    fun SectionModel.bind() {
        setHeaderTitle(title)
        // Qualified because inside this extension the SectionModel receiver's own subtitle, title
        // and items would otherwise be used.
        this@HorizontalSectionViewHolder.subtitle = subtitle
        this@HorizontalSectionViewHolder.title = buttonText
        this@HorizontalSectionViewHolder.items = items
    }

    companion object {
        private fun RecyclerView.setupRecyclerView(
            adapter: InvitationTemplateAdapter,
            itemSpacing: Int
        ) {
            // Must come before the adapter is attached, because RecyclerView rejects a change to
            // stable ids once the adapter has observers.
            adapter.setHasStableIds(true)
            this.adapter = adapter
            addSpaceBetweenItems(itemSpacing)
        }
    }
}

/*
 * Drives one loading-state card that holds a horizontal list of dress cards. The init block wires
 * two click listeners and attaches a DressesCardAdapter with item spacing to the inner
 * RecyclerView. The setters then write card text, the search highlight, the loading state and the
 * items. Item changes go straight to the adapter, so callers use refreshAdapter to redraw after a
 * batch.
 */
package app.dresses2

import app.ui.launcher.UiState
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.databinding.ViewLoadingStateBinding
import dressitems.DressItem
import app.resources.attrs.Dimens
import app.dresses.list.DressesCardAdapter

class DressesViewHolder(
    private val viewBinding: ViewLoadingStateBinding,
    val dressesListTrackingEvent: String,
    val dressClickTrackingEvent: String
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Read at click time, not at construction, so assigning it later (as bindCard does) takes
     * effect without rewiring the subtitle listener.
     */
    var onSeeAllClick: (() -> Unit)? = null
    var onActionClick: (() -> Unit)? = null
    /**
     * Tracks the last visibility passed to setAllButtonVisible; nothing else here writes it.
     */
    var expanded: Boolean = false
    /**
     * Although lazy, the adapter is created during construction because the init block reads it to
     * set up the recycler.
     */
    private val adapter: DressesCardAdapter by lazy { DressesCardAdapter() }
    private var searchQuery: String? = null
    private var state: UiState = UiState.Loading

    init {
        viewBinding.subtitleText.setOnClickListener {
            onSeeAllClick?.invoke()
        }
        viewBinding.actionButton.setOnClickListener {
            onActionClick?.invoke()
        }
        viewBinding.recyclerView.setupRecycler(adapter)
    }

    private fun RecyclerView.setupRecycler(adapter: DressesCardAdapter) {
        this.adapter = adapter
        // Spacing comes from a dimension resource converted to whole pixels.
        addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(Dimens.itemSpacing))
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Stores the query, hands it to the adapter as highlight text and forces a full redraw so
     * visible cards pick it up at once.
     */
    fun setSearchQuery(query: String?) {
        searchQuery = query
        adapter.highlightText = query
        refreshAdapter()
    }

    fun setTitle(text: String?) {
        viewBinding.actionButton.text = text
    }

    fun setAllButtonText(text: String?) {
        viewBinding.subtitleText.text = text
    }

    fun setAllButtonVisible(visible: Boolean) {
        expanded = visible
        viewBinding.subtitleText.visibleOrGone(visible)
    }

    fun setSubtitle(text: String?) {
        viewBinding.descriptionText.text = text
    }

    fun setActionHandler(handler: (() -> Unit)?) {
        viewBinding.errorLayout.setAction(handler)
    }

    fun setItemClickHandler(handler: ((String) -> Unit)?) {
        adapter.onItemClick = handler
    }

    /**
     * The state is kept here and also forwarded to the view animator, which switches the visible
     * child.
     */
    fun setState(value: UiState) {
        state = value
        viewBinding.viewAnimator.setState(state)
    }

    fun setFooterText(text: String?) {
        viewBinding.titleText.text = text
    }

    /**
     * Appends a placeholder card built from fixed field values plus the given image URL.
     */
    fun addEmptyItem(url: String) {
        addItem(DressItem("empty", url, "", true))
    }

    fun addItem(card: DressItem) {
        adapter.addItem(card)
    }

    fun setItems(items: List<DressItem>) {
        adapter.replaceItems(items)
    }
}

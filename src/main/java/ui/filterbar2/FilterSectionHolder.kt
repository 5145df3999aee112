/*
 * Drives a filter section card with a filter bar above a list of vendor summaries. The title and
 * the one action button are set up once, at construction. bind sets the title and the kept
 * selection, then fills the list adapter and rebuilds the bar. Bar items carry each filter key's
 * hash code as their id, and a tap maps that id back to the stored filters before calling the
 * selection callback.
 */
package ui.filterbar2

import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import guestlist.adapter2.GuestAdapter
import guestlist.model.WelneLioData
import guestlist.model.VendorFilter
import guestlist.model.VendorSummary
import ui.home.binding.FilterListBinding

class FilterSectionHolder(private val binding: FilterListBinding) : SkeletonViewHolder(
    binding.root,
    binding.content,
    binding.root.resources.getDimensionPixelOffset(Dimens.skeletonOffset)
) {
    /**
     * Only invoked from the filter bar tap handler in init; while this is null, taps do nothing.
     */
    private var onItemSelected: ((VendorFilter) -> Unit)? = null
    private var selectedItem: VendorFilter? = null
    private val adapter = GuestAdapter()

    var filters: List<VendorFilter> = emptyList()
        private set
    private var results: List<VendorSummary> = emptyList()
        private set

    init {
        // Filter bar items are identified by the hash code of the filter key
        binding.filterBar.setOnItemSelected {
            // Compares hash codes, not keys, so keys with equal hash codes all resolve to
            // whichever comes first in filters.
            filters.find { filter -> filter.key.hashCode() == it.id }
                ?.let { filter -> onItemSelected?.invoke(filter) }
        }
        with(binding.recyclerView) {
            adapter = this@FilterSectionHolder.adapter
            val padding = itemView.context.resources.getDimensionPixelSize(Dimens.itemSpacing)
            addSpaceBetweenItems(padding)
        }
        binding.button.text = binding.root.context.getString(StringResources.filterSectionButton)
        binding.secondaryButton.gone()
        setTitle(binding.root.context.getString(StringResources.filterSectionTitle))
    }

    fun getOnItemSelected(): ((VendorFilter) -> Unit)? {
        return onItemSelected
    }

    fun setFilters(value: List<VendorFilter>) {
        // Uses the kept selection, or else the first filter, which then becomes the kept
        // selection. When nothing is selected yet, value must be non-empty, since first() throws
        // on an empty list.
        val first = selectedItem ?: value.first().also { selectedItem = it }
        with(binding.filterBar) {
            // With zero or one filter the bar is hidden.
            visibleOrGone(value.size > 1)
            replace(value.map { filter ->
                GPFilterBarItem(
                    filter.key.hashCode(),
                    filter.name,
                    filter == first
                )
            })
        }
        // Stored after the bar is rebuilt; the tap handler in init searches this list to turn an
        // item id back into a filter.
        filters = value
    }

    fun setResults(value: List<VendorSummary>) {
        // The whole list is redrawn and scrolled back to the top, because the new results replace
        // the old ones rather than extend them.
        adapter.replaceItems(value)
        adapter.notifyDataSetChanged()
        with(binding.recyclerView) {
            scrollToPosition(0)
        }
        results = value
    }

    fun setOnItemSelected(value: ((VendorFilter) -> Unit)?) {
        onItemSelected = value
    }

    fun setOnResultSelected(value: ((VendorSummary) -> Unit)?) {
        adapter.setItemClickListener(value)
    }

    fun setOnButtonClick(value: (() -> Unit)?) {
        with(binding.button) {
            setOnClick(value)
        }
    }

    fun bind(cardData: WelneLioData, selected: VendorFilter) {
        setTitle(cardData.title)
        // Set before setFilters so the bar highlights this filter instead of falling back to the
        // first one.
        selectedItem = selected
        setResults(cardData.results)
        setFilters(cardData.filters)
    }
}

/*
 * Shows a filter section with a category filter bar, a list of vendor result items, and apply and
 * clear buttons. Categories go to the filter bar under ids made from categoryId.hashCode(). A tap
 * on the bar is mapped back by finding the first stored category with that hash, and that category
 * is handed to itemSelectedListener. selectedItem decides which bar entry is marked as selected,
 * and it carries over across later setFilterItems calls.
 */
package ui.filterbar

import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import onboarding.adapter.ItemsAdapter
import search.vendor.SearchedVendor
import search.vendor.SearchedVendorCategory
import search.vendor.SearchedVendorItem
import ui.home.binding.FilterListBinding

class FilterSectionHolder(
    viewBinding: FilterListBinding
) : SkeletonViewHolder(
    viewBinding.root,
    viewBinding.content,
    viewBinding.root.resources.getDimensionPixelOffset(Dimens.filterSkeletonOffset)
) {
    private val binding = viewBinding
    private var secondaryAction: (() -> Unit)? = null
    var itemSelectedListener: ((SearchedVendorCategory) -> Unit)? = null
    private val adapter = ItemsAdapter()
    var items = emptyList<SearchedVendorCategory>()
        private set
    var selectedItem: SearchedVendorCategory? = null
        private set
    private var groups = emptyList<SearchedVendorItem>()

    init {
        with(viewBinding) {
            filterBar.setOnItemSelected {
                // When two categories share a hash, the earlier one wins; a tapped id with no
                // match is ignored.
                val selectedItem = items.firstOrNull { item -> item.categoryId.hashCode() == it.id }

                selectedItem?.let { item -> itemSelectedListener?.invoke(item) }
            }
            recyclerView.adapter = adapter
            recyclerView.addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(Dimens.filterItemSpacing))
            button.text = root.context.getString(StringResources.filterApplyButton)
            secondaryButton.text = root.context.getString(StringResources.filterClearButton)
        }

        setTitle(viewBinding.root.context.getString(StringResources.filterResultsTitle))
    }

    fun setFilterItems(value: List<SearchedVendorCategory>) {
        // An existing selection is kept. Only when none is set does the first category become
        // selected, or null if the list is empty.
        if (this.selectedItem == null) {
            this.selectedItem = value.firstOrNull()
        }

        // The bar is hidden when there are zero or one categories.
        binding.filterBar.visibleOrGone(value.size > 1)

        binding.filterBar.replace(value.map {
            // The selected flag is matched by equality with selectedItem, so a selected category
            // that is missing from the new list marks no entry.
            GPFilterBarItem(it.categoryId.hashCode(), it.title, selectedItem == it)
        })
        // Stored after the bar is updated; later taps are resolved against this list.
        items = value
    }

    fun setGroups(value: List<SearchedVendorItem>) {
        adapter.replaceItems(value)
        adapter.notifyDataSetChanged()
        // scroll to top when new data arrives
        binding.recyclerView.scrollToPosition(0)
        groups = value
    }

    fun setGroupSelectedListener(value: ((SearchedVendorItem) -> Unit)?) {
        adapter.setOnItemClick(value)
    }

    fun setPrimaryAction(value: (() -> Unit)?) {
        binding.button.setOnClick(value)
    }

    fun setSecondaryAction(value: (() -> Unit)?) {
        with(binding.secondaryButton) {
            setSafeOnClickListener {
                value?.invoke()
            }
        }
        secondaryAction = value
    }

    fun SearchedVendor.bind(selected: SearchedVendorCategory?) {
        setTitle(title)
        // Setting selected before setFilterItems makes it override the first-category default;
        // passing null lets that default apply.
        selectedItem = selected
        setGroups(items)
        setFilterItems(categories)
    }
}

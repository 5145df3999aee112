/*
 * Shows a titled card with category tabs above a vendor list, and turns taps into the callbacks it
 * holds. The tab listener stores the chosen category in selectedCategory, which the primary and
 * secondary buttons read to call onNextAction or onSkipAction. With no category chosen, both
 * buttons do nothing. Callbacks are plain fields set from outside, so assign them before
 * setCategories, because its tab selection reports straight away.
 */
package planner.categories.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListScreenBinding
import app.resources.attrs.Dimens
import app.ui.launcher.UiState
import app.vendor.nornevik.NorneVikVendorsCardAdapter
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.wrapTabIndicator
import tracking.TrackingParamsEntity as TrackingParams
import search.vendor.SearchedVendorCategory
import search.vendor.SearchedVendorItem

class CategoryCardViewHolder(
    private val binding: ListScreenBinding,
    val trackingEvent: String,
    private val onSkipAction: ((SearchedVendorCategory) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {
    var onActionClick: (() -> Unit)? = null
    var onNextAction: ((String) -> Unit)? = null
    var onCategorySelected: ((String, String, TrackingParams?) -> Unit)? = null

    /**
     * Set only by the tab listener and kept across setCategories calls, so a rebind reselects the
     * same category if it is still in the list.
     */
    var selectedCategory: SearchedVendorCategory? = null

    /**
     * Created on first use in init, so one adapter serves the holder for its whole life.
     */
    val adapter by lazy { NorneVikVendorsCardAdapter() }

    /**
     * The setter pushes each state to the view animator, but the Loading default is never pushed,
     * because initializers skip custom setters.
     */
    var viewState: UiState = UiState.Loading
        set(value) {
            field = value
            binding.viewAnimator.setState(value)
        }

    init {
        binding.subtitleView.setOnClickListener { handleActionClick(it) }
        binding.primaryButton.setOnClickListener { handleNextClick(it) }
        binding.secondaryButton.setOnClickListener { handleSkipClick(it) }
        binding.recyclerView.setupRecycler(adapter)
    }

    /**
     * Subtitle visibility changes only when a value is assigned, not from this default.
     */
    var showViewAll: Boolean = true
        set(value) {
            field = value
            binding.subtitleView.visibleOrGone(value)
        }

    private fun handleActionClick(view: View) {
        onActionClick?.invoke()
    }

    private fun handleNextClick(view: View) {
        val categoryId = selectedCategory?.categoryId
        if (categoryId != null) onNextAction?.invoke(categoryId)
    }

    private fun handleSkipClick(view: View) {
        val category = selectedCategory
        if (category != null) onSkipAction?.invoke(category)
    }

    fun RecyclerView.setupRecycler(adapter: NorneVikVendorsCardAdapter) {
        this.adapter = adapter
        addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(Dimens.spaceBetweenItems))
    }

    fun setErrorAction(value: (() -> Unit)?) {
        binding.errorLayout.setAction(value)
    }

    fun setCategories(categories: List<SearchedVendorCategory>) {
        val tabLayout = binding.tabLayout
        tabLayout.removeAllTabs()

        // Tabs are rebuilt from scratch, and adding them with false keeps selection from firing
        // during the loop.
        categories.forEach {
            val tab = tabLayout.newTab().setText(it.title)
            tabLayout.addTab(tab, false)
        }

        tabLayout.wrapTabIndicator()
        // Clearing first leaves one listener tied to this list, so tab positions index into the
        // current categories.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(CategoryTabListener(categories, this))
        // Select the tab of the category chosen before, else the first tab
        tabLayout.getTabAt(categories.indexOfFirst { it.categoryId == selectedCategory?.categoryId }.coerceAtLeast(0))?.select()
    }

    fun setItems(items: List<SearchedVendorItem>) {
        adapter.replaceItems(items)
    }

    fun setOnItemClick(value: ((SearchedVendorItem) -> Unit)?) {
        adapter.onItemClick = value
    }

    fun setTitle(value: String?) {
        binding.titleView.text = value
    }

    fun scrollToPosition(position: Int) {
        binding.recyclerView.smoothScrollToPosition(position)
    }

    private class CategoryTabListener(
        private val categories: List<SearchedVendorCategory>,
        private val owner: CategoryCardViewHolder
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The position equals the list index because tabs were added in list order.
            val category = categories[tab.position]
            owner.selectedCategory = category
            owner.onCategorySelected?.invoke(category.categoryId, category.thumbId, category.trackingParams)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }
}

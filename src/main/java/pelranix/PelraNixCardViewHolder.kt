/*
 * Drives a home screen card that holds a title, a view-all link, a tab row of vendor categories
 * and a horizontal vendor list. Callers store the callbacks first and then set the items and
 * categories. setCategories rebuilds the tabs and selects one, which fires the category callback
 * at once, so that callback must already be set. selectedCategory survives rebinds, so the same
 * category can be selected again.
 */
package pelranix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.wrapTabIndicator
import app.databinding.HomeScreenBinding
import app.ui.launcher.UiState
import resources.Dimens
import vendordata.VendorFilter
import vendordata.VendorSummary
import app.vendors.PelraNixCardAdapter

class PelraNixCardViewHolder(
    private val binding: HomeScreenBinding,
    val trackingEvent: String
) : RecyclerView.ViewHolder(binding.root) {

    private var viewAllVisible = true

    val adapter: PelraNixCardAdapter by lazy { PelraNixCardAdapter() }

    private var onViewAllClick: (() -> Unit)? = null
    private var onCategorySelected: ((categoryId: String, categoryTitle: String) -> Unit)? = null
    private var selectedCategory: VendorFilter? = null
    private var state: UiState = UiState.Loading

    /**
     * Subtitle clicks go through the stored lambda, so they do nothing until
     * setOnViewAllClickListener supplies one.
     */
    init {
        binding.subtitleView.setOnClickListener(::onViewAllClicked)
        setupRecyclerView(binding.recyclerView, adapter)
    }

    private fun onViewAllClicked(v: View) {
        onViewAllClick?.invoke()
    }

    /**
     * Called once from init; attaches the adapter and adds spacing taken from the
     * vendorItemSpacing dimension.
     */
    fun setupRecyclerView(horizontalRV: RecyclerView, adapter: PelraNixCardAdapter) {
        horizontalRV.let {
            it.adapter = adapter
            it.addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(Dimens.vendorItemSpacing))
        }
    }

    fun setOnViewAllClickListener(onViewAllClick: (() -> Unit)?) {
        this.onViewAllClick = onViewAllClick
    }

    fun setViewAllVisible(viewAllVisible: Boolean) {
        this.viewAllVisible = viewAllVisible
        binding.subtitleView.visibleOrGone(this.viewAllVisible)
    }

    /**
     * With an empty list, the coerced index 0 finds no tab, so nothing is selected and no callback
     * fires; if the remembered category is missing from the new list, indexOfFirst gives -1, which
     * is coerced to 0 and selects the first tab.
     */
    fun setCategories(categories: List<VendorFilter>) {
        binding.tabLayout.apply {
            // Tabs are rebuilt from scratch on each call.
            removeAllTabs()

            for (category in categories) {
                val tab = newTab()
                    .setText(category.label)
                // Tabs are added unselected so that no selection callback fires while the list is
                // half built.
                addTab(tab, false)
            }

            wrapTabIndicator()

            // Without this, every rebind would add another listener that still indexes an older
            // categories list.
            clearOnTabSelectedListeners()

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tab positions match list indices because the tabs were added in list order.
                    val selected = tab.position.let { categories[it] }
                    // Stored before the callback so that a later rebind selects this tab again
                    // rather than the first.
                    selectedCategory = selected
                    onCategorySelected?.invoke(selected.categoryId, selected.thumbId)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })

            // Select the tab of the category chosen before, else the first tab
            getTabAt(categories.indexOfFirst { it.categoryId == selectedCategory?.categoryId }.coerceAtLeast(0))?.select()
        }
    }

    fun setErrorAction(onErrorClicked: (() -> Unit)?) {
        binding.errorLayout.setAction(onErrorClicked)
    }

    /**
     * The binder follows this with refresh, which redraws the whole list.
     */
    fun setItems(items: List<VendorSummary>) {
        adapter.replaceVendors(items)
    }

    fun setOnCategorySelectedListener(onCategorySelected: ((categoryId: String, categoryTitle: String) -> Unit)?) {
        this.onCategorySelected = onCategorySelected
    }

    fun getOnCategorySelected(): ((categoryId: String, categoryTitle: String) -> Unit)? = onCategorySelected

    fun setOnItemClickListener(listener: ((VendorSummary) -> Unit)?) {
        adapter.onVendorClick = listener
    }

    /**
     * Restoring a category before setCategories selects its tab instead of the first.
     */
    fun setSelectedCategory(selectedCategory: VendorFilter?) {
        this.selectedCategory = selectedCategory
    }

    fun getSelectedCategory(): VendorFilter? = selectedCategory

    fun setState(newState: UiState) {
        this.state = newState
        binding.viewAnimator.setState(newState)
    }

    fun setTitle(title: String?) {
        binding.titleView.text = title
    }

    fun scrollToPosition(pos: Int) {
        binding.recyclerView.smoothScrollToPosition(pos)
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }
}

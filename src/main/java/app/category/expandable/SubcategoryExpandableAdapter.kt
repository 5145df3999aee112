/*
 * Turns the presenter's tabs (an empty list when the presenter is null) into a RecyclerView of
 * expandable category rows, each with subcategory child rows, and marks groups whose type is 2 as
 * sticky headers. Group rows bind through CategoryViewHolder. A click on a leaf category goes to
 * the presenter's search; any other category is handed to the holder found at its adapter
 * position. If that category is already expanded, the list scrolls to it first and the click waits
 * 50 ms. The keepExpanded flag is written by each CategoryView's listener and read on every bind,
 * so all group rows share it.
 */
package app.category.expandable

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.providers.ProvidersView
import adapters.ExpandableAdapterBase
import com.jay.widget.StickyHeaders
import groups.ExpandableGroup
import holders.CategoryViewHolderBase
import holders.SubcategoryViewHolderBase
import resources.LayoutIds
import categories.Category2
import categories.CategoryItem

internal class SubcategoryExpandableAdapter(
    private val presenter: ProvidersView?,
    private val isNativeVendorWithSpotlightsCatalog: Boolean
) : ExpandableAdapterBase<SubcategoryExpandableAdapter.CategoryViewHolder, SubcategoryExpandableAdapter.SubcategoryViewHolder>(presenter?.getTabs()
    ?: arrayListOf()), StickyHeaders {

    /**
     * Set only in onAttachedToRecyclerView. Until then clickItemAt finds no holder, so clicks on
     * non-leaf categories do nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the last expansion value reported by any CategoryView, and it decides whether the next
     * bound row shows or collapses its search inputs.
     */
    private var keepExpanded: Boolean = false

    private val onExpandChange = { expanded: Boolean ->
        keepExpanded = expanded
    }

    /**
     * Goes through every group and calls expandGroup again on each one the adapter reports as
     * expanded at the position returned by indexOf.
     */
    fun expandVisibleGroups() {
        rootGroup?.let {
            it.groups?.forEach { groupItem ->
                val groupPosition = it.indexOf(groupItem)
                if (isGroupExpanded(groupPosition)) {
                    expandGroup(groupItem)
                }
            }
        }
    }

    override fun onBindChildViewHolder(
        holder: SubcategoryExpandableAdapter.SubcategoryViewHolder,
        groupPosition: Int,
        group: ExpandableGroup<*>,
        childPosition: Int
    ) {
        // A group that isn't a Category2 leaves the holder with whatever it showed before.
        val categoryItem: Category2 = group as? Category2 ?: return
        val subcategoriesList = categoryItem.subcategories
        subcategoriesList?.let {
            // childPosition must be within both subcategories and items. isLast is measured on
            // items, so with 3 items and childPosition 2 the row counts as last even if
            // subcategories has more entries.
            if (childPosition < subcategoriesList.size) {
                val itemsList = categoryItem.items
                if (!itemsList.isNullOrEmpty()) {
                    if (childPosition < itemsList.size) {
                        val isLast = itemsList.size - 1 == childPosition
                        val subcategory: CategoryItem = subcategoriesList[childPosition]
                        holder.bindSubcategory(subcategory, isLast)
                    }
                }
            }
        }
    }

    override fun onBindGroupViewHolder(
        holder: SubcategoryExpandableAdapter.CategoryViewHolder,
        groupPosition: Int,
        group: ExpandableGroup<*>
    ) {
        holder.bindCategory(group as Category2)
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubcategoryExpandableAdapter.SubcategoryViewHolder = SubcategoryViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(LayoutIds.subcategory, parent, false)
    )

    override fun onCreateGroupViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubcategoryExpandableAdapter.CategoryViewHolder = CategoryViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(LayoutIds.category, parent, false)
    )

    /**
     * The adapter position is passed straight to getGroup on the root group.
     */
    override fun isStickyHeader(position: Int): Boolean = 2 == rootGroup.getGroup(position).type

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }


    inner class CategoryViewHolder(itemView: View) : CategoryViewHolderBase(itemView) {
        val categoryView: CategoryView? = CategoryView(
            presenter,
            itemView,
            isNativeVendorWithSpotlightsCatalog
        )

        private fun performClickAfterScroll(view: View, position: Int) {
            clickItemAt(view, position)
        }

        private fun onCategoryClick(category: Category2, view: View) {
            // Leaf items open search results through the presenter; every other category is
            // forwarded as a click to the holder at its position.
            if (isLeafItem(category)) {
                presenter?.let {
                    it.showSearchResults(
                        category.title,
                        category.id,
                        category.url,
                        category.trackingParams
                    )
                }
            } else {
                val categoryPosition = rootGroup.indexOf(category)
                if (category.isExpanded) {
                    // Scrolls the category back onto the screen first so that
                    // findViewHolderForAdapterPosition can return a laid-out holder, then clicks
                    // it 50 ms later on the main thread.
                    recyclerView?.scrollToPosition(categoryPosition)
                    // Give the scroll a moment before toggling the group
                    Handler(Looper.getMainLooper()).postDelayed({
                        performClickAfterScroll(
                            view,
                            categoryPosition
                        )
                    }, 50)
                } else {
                    // A collapsed category is clicked right away. If no holder is found at its
                    // position, nothing happens.
                    clickItemAt(view, categoryPosition)
                }
            }
        }

        /**
         * Only an ITEM with null or empty subcategories counts as a leaf, so an ITEM that has
         * subcategories still goes down the expand path.
         */
        private fun isLeafItem(category: Category2): Boolean =
            Category2.CategoryType.ITEM == category.type && category.subcategories.isNullOrEmpty()

        private fun clickItemAt(view: View, position: Int) {
            // Forwards the click to whichever holder sits at that position. A null recyclerView, a
            // missing holder or a holder of another type makes this a no-op.
            val viewHolder = recyclerView
                ?.findViewHolderForAdapterPosition(position) as? CategoryViewHolderBase
            viewHolder?.onClick(view)
        }

        override fun onCollapsed() {
            super.onCollapsed()
            categoryView?.animateArrowCollapse(false)
        }

        override fun onExpanded() {
            super.onExpanded()
            categoryView?.animateArrowExpand(false)
        }

        fun bindCategory(category: Category2) {
            categoryView?.setCategory(category)
            // Every bind registers the shared listener, so an expansion change on any row updates
            // keepExpanded for later binds.
            categoryView?.setOnExpandedChangeListener(onExpandChange)

            if (keepExpanded) {
                categoryView?.showSearchInputs()
            } else if(!keepExpanded) {
                categoryView?.collapseSearch()
            }

            // The listener is replaced on each bind so that a recycled holder acts on the category
            // it now shows.
            itemView.setOnClickListener {
                onCategoryClick(category, it)
            }
        }
    }

    inner class SubcategoryViewHolder(itemView: View) : SubcategoryViewHolderBase(itemView) {
        private val subcategoryView: SubcategoryView = SubcategoryView(
            presenter,
            itemView
        )

        fun bindSubcategory(subcategory: CategoryItem, isLast: Boolean) {
            subcategoryView.bind(subcategory, isLast)
        }
    }
}

/*
 * Shows searched vendor items as recommended-vendor cards and forwards each animated tap to
 * onItemClick. replaceItems clears the adapter's own list and then copies the new items into it.
 */
package app.vendor.nornevik

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import planner.categories.ui.RecommendedVendorViewHolder
import search.vendor.SearchedVendorItem

data class NorneVikVendorsCardAdapter(
    private val items: MutableList<SearchedVendorItem> = mutableListOf()
) : RecyclerView.Adapter<RecommendedVendorViewHolder>() {

    /**
     * Read at tap time, so it can be set or changed after the cards are bound.
     */
    var onItemClick: ((SearchedVendorItem) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecommendedVendorViewHolder, position: Int) {
        items[position].let { item ->
            holder.bind(item)
            // Re-registered on every bind, so a recycled card reports the item it currently
            // displays.
            holder.itemView.addAnimationWhenTapWithAction {
                onItemClick?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedVendorViewHolder {
        return RecommendedVendorViewHolder(RecommendedVendorView(parent.context))
    }

    /**
     * The new entries are copied in, so later changes to the caller's list don't reach the
     * adapter.
     */
    fun replaceItems(items: List<SearchedVendorItem>) {
        this.items.clear()
        this.items.addAll(items)
    }
}

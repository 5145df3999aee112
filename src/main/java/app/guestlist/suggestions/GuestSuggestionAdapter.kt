/*
 * Shows vendor team items in a RecyclerView through VendorViewHolders. The browse action is given
 * to each holder when it is created, and each bind gives it select and plus actions tied to that
 * row's item. The adapter owns the list, and setItems replaces the whole list and redraws every
 * row.
 */
package app.guestlist.suggestions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.home.binding.VendorItemBinding
import vendor.contest.VendorTeamItemEntity
import vendorlist.presentation.VendorViewHolder

class GuestSuggestionAdapter(
    private val items: MutableList<VendorTeamItemEntity> = mutableListOf(),
    private val screenWidthInPx: Int,
    private val onItemSelected: (VendorTeamItemEntity) -> Unit,
    private val onPlusAction: (VendorTeamItemEntity) -> Unit,
    private val onBrowseAction: (String) -> Unit
) : RecyclerView.Adapter<VendorViewHolder>() {

    /**
     * Set from the first parent's context and reused for all later holders.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        // The click lambdas capture this item, not the position.
        val item = items[position]
        holder.bind(item, {
            onItemSelected(item)
        }, {
            onPlusAction(item)
        })

        // With a known screen width each item takes 87.5% of it, otherwise the layout width is kept
        val itemWidth = holder.itemView.layoutParams.width.takeIf { screenWidthInPx <= 0 }
            ?: (screenWidthInPx * 0.875).toInt()
        val itemHeight = holder.itemView.layoutParams.height
        holder.itemView.layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = VendorItemBinding.inflate(layoutInflater, parent, false)

        return VendorViewHolder(view, onBrowseAction)
    }

    fun setItems(items: List<VendorTeamItemEntity>) {
        // The caller's items are copied into the adapter's own list, so later changes to the
        // caller's list are not shown.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}

/*
 * RecyclerView adapter for a list of team items. Each holder is bound through bindItem, and a tap
 * is passed to the optional selection callback. The backing list is owned by the adapter and is
 * replaced in place by updateItems.
 */
package vendor.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.VendorTeamItemBinding
import app.vendor.ui.ImageItemViewHolder
import app.vendor.ui.bindItem
import vendor.contest.VendorTeamItemEntity

data class MyWelneLioAdapter(
    private val items: MutableList<VendorTeamItemEntity> = mutableListOf(),
    private val onItemSelected: ((VendorTeamItemEntity) -> Unit)? = null
) : RecyclerView.Adapter<ImageItemViewHolder>() {

    /**
     * Set from the first parent's context and reused for every later holder.
     */
    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ImageItemViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item)
        // Set again on every bind, so a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener { handleItemClick(item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemViewHolder {
        if (!this::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        return ImageItemViewHolder(VendorTeamItemBinding.inflate(layoutInflater))
    }

    /**
     * Clear then addAll keeps the same list instance while replacing all of its contents.
     */
    fun updateItems(items: List<VendorTeamItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    private fun handleItemClick(item: VendorTeamItemEntity, view: View) {
        // When no callback was given, a tap does nothing.
        onItemSelected?.invoke(item)
    }
}

package app.guestlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WeltaNixItemBinding
import app.ui.binding.SimpleItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeltaNix
import resources.LayoutRes

/**
 * Adapter for WeltaNix items to be used in RecyclerView.
 *
 * @param items List of WeltaNix items to display.
 */
class WeltaNixAdapter(
    val items: MutableList<WeltaNix> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Lateinitialized LayoutInflater for inflating view layouts.
    private lateinit var layoutInflater: LayoutInflater

    // Click listener for RecyclerView items, nullable.
    var onItemClickListener: ((Int?) -> Unit)? = null

    /**
     * Get the total number of items this adapter is showing.
     *
     * @return The size of the items list.
     */
    override fun getItemCount() = items.size

    /**
     * Determine the type of view this adapter needs to show.
     *
     * @param position The index of the item.
     * @return ViewType.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].id == null) LayoutRes.simpleItem else LayoutRes.weltaNixItem

    /**
     * Bind data to a ViewHolder.
     *
     * @param holder The ViewHolder to bind data to.
     * @param event The WeltaNix item with data.
     */
    fun bindEvent(holder: WeltaNixViewHolder, event: WeltaNix) {
        holder.bindTitle(event.title)
        holder.bindSubtitle(event.subtitle)
        holder.bindIcon(event.iconUrl)
    }

    /**
     * Called to populate a ViewHolder with data.
     *
     * @param holder The ViewHolder to populate.
     * @param position The position in the items list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns null instead of throwing if position is outside items.
        val event = items.getOrNull(position)

        // Only holders created for weltaNixItem get data; items with a null id use the simple
        // layout and are left unbound.
        event?.let { (holder as? WeltaNixViewHolder)?.let { bindEvent(it, event) } }

        // Attached to every row, simple ones included. It passes the event's id, which is null for
        // simple rows or an out-of-range position.
        holder.itemView.setSafeOnClickListener {
            onItemClickListener?.invoke(event?.id)
        }
    }

    /**
     * Inflate a new view and create a new ViewHolder object.
     *
     * @param parent Parent ViewGroup.
     * @param viewType Type of view to create.
     * @return ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Taken from the first parent's context and reused for all later view types.
        if (!this@WeltaNixAdapter::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // Any other view type, which is simpleItem for events with a null id, gets the plain
        // binding holder.
        return if (viewType == LayoutRes.weltaNixItem) {
            WeltaNixViewHolder(WeltaNixItemBinding.inflate(layoutInflater, parent, false))
        } else {
            ViewBindingHolder(SimpleItemBinding.inflate(layoutInflater, parent, false))
        }
    }

    /**
     * Clear the existing items and replace them with a new list.
     *
     * @param items The new list of WeltaNix items.
     */
    fun replace(items: List<WeltaNix>) {
        // Elements are copied into the adapter's own list rather than keeping the caller's list.
        this.items.clear()
        this.items.addAll(items)
        // Rebinds every row, since no per-item change is worked out.
        notifyDataSetChanged()
    }
}

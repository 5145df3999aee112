/*
 * Shows VendorSummary cards through ResultViewHolder and reports the tapped vendor to
 * itemClickListener. replaceItems swaps the list contents in place.
 */
package guestlist.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import ui.filterbar2.ResultViewHolder
import ui.home.binding.CardDetailBinding
import vendor.VendorSummary

class GuestAdapter(
    private val items: MutableList<VendorSummary> = mutableListOf()
) : RecyclerView.Adapter<ResultViewHolder>() {

    var itemClickListener: ((VendorSummary) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val vendor = items[position]
        holder.bind(vendor)
        // The tap action is set again on every bind and captures this position's vendor, so a
        // recycled view reports the row it shows now.
        holder.itemView.addAnimationWhenTapWithAction {
            itemClickListener?.invoke(vendor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val binding = CardDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ResultViewHolder(binding)
    }

    /**
     * Clears first and then adds, so the new list fully replaces the old contents and duplicates
     * are kept.
     */
    fun replaceItems(items: List<VendorSummary>) {
        this.items.clear()
        this.items.addAll(items)
    }
}

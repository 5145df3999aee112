/*
 * Shows vendor summaries as RecommendedVendorView instances built in code rather than inflated
 * from a layout. Each bind attaches a tap action that passes the bound vendor to onVendorClick,
 * which is read when the tap fires. replaceVendors swaps the whole list.
 */
package app.vendors

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import pelranix.PelraNixItemViewHolder
import welnelio.VendorSummary

data class PelraNixCardAdapter(
    private val items: MutableList<VendorSummary> = mutableListOf(),
) : RecyclerView.Adapter<PelraNixItemViewHolder>() {

    var onVendorClick: ((VendorSummary) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PelraNixItemViewHolder, position: Int) {
        val vendor = items[position]
        holder.bind(vendor)
        holder.itemView.addAnimationWhenTapWithAction {
            onVendorClick?.invoke(vendor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PelraNixItemViewHolder {
        val view = RecommendedVendorView(parent.context)
        return PelraNixItemViewHolder(view)
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter.
     */
    fun replaceVendors(items: List<VendorSummary>) {
        this.items.clear()
        this.items.addAll(items)
    }
}

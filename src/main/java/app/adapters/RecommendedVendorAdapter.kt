/*
 * Shows RecommendedVendor models as RecommendedVendorView rows created in code; the holder's bind
 * fills each row and a tap passes that row's vendor to clickListener. updateItems copies the new
 * list into the owned one and redraws every row.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import checklist.viewholders2.RecommendedVendorViewHolder
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.RecommendedVendor
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView

class RecommendedVendorAdapter(
  private val items: MutableList<RecommendedVendor> = mutableListOf()
) :
  RecyclerView.Adapter<RecommendedVendorViewHolder>() {

  var clickListener: ((RecommendedVendor) -> Unit)? = null

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: RecommendedVendorViewHolder, position: Int) {
    val item = items[position]
    holder.bind(item)
    // The lambda reads clickListener when it runs, so a listener set after binding still applies,
    // and a null one ignores the tap.
    holder.itemView.addAnimationWhenTapWithAction { clickListener?.invoke(item) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedVendorViewHolder {
    return RecommendedVendorViewHolder(RecommendedVendorView(parent.context))
  }

  fun updateItems(newItems: List<RecommendedVendor>) {
    items.clear()
    items.addAll(newItems)
    notifyDataSetChanged()
  }
}

/*
 * Shows Vendor models in a RecyclerView using rows inflated from VendorItemBinding; the bind
 * extension fills each row and a tap passes that row's vendor to clickListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import checklist.viewholders2.VendorViewHolder
import databinding.VendorItemBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.Vendor

class VendorAdapter(
  private val items: MutableList<Vendor> = mutableListOf()
) : RecyclerView.Adapter<VendorViewHolder>() {

  var clickListener: ((Vendor) -> Unit)? = null

  /**
   * Taken from the first parent's context in onCreateViewHolder and reused for each later row.
   */
  private lateinit var layoutInflater: LayoutInflater

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
    val item = items[position]
    holder.bind(item)

    holder.itemView.addAnimationWhenTapWithAction { clickListener?.invoke(item) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
    if (!::layoutInflater.isInitialized) {
      layoutInflater = LayoutInflater.from(parent.context)
    }

    return VendorViewHolder(VendorItemBinding.inflate(layoutInflater, parent, false))
  }

  /**
   * Clears and refills the owned list, so the adapter keeps no reference to newItems;
   * notifyDataSetChanged then rebinds every visible row.
   */
  fun updateItems(newItems: List<Vendor>) {
    items.clear()
    items.addAll(newItems)

    notifyDataSetChanged()
  }
}

/*
 * Wraps a LiveData of Header as a non-swipeable FlexibleAdapter row backed by a
 * ProgressHeaderViewHolder. Equality and hash are delegated to the held LiveData object, so the
 * adapter treats two items as one row only when their LiveData objects are equal.
 */
package checklist2

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import checklist.viewholders.ProgressHeaderViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class HeaderItem(val header: LiveData<Header>) : AbstractFlexibleItem<ProgressHeaderViewHolder>() {
    init {
        isSwipeable = false
    }

    override fun getLayoutRes() = ProgressHeaderViewHolder.VIEW_TYPE

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        ProgressHeaderViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ProgressHeaderViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Hands over the LiveData itself rather than its current value. Payloads are ignored, so a
        // partial update rebinds exactly like a full one.
        holder.bind(header)
    }

    override fun equals(other: Any?): Boolean {
        return other is HeaderItem && this.header == other.header
    }

    override fun hashCode(): Int {
        return this.header.hashCode()
    }
}

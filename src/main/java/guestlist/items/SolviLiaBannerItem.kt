/*
 * Wraps a SolviLiaBanner and an optional click callback as one FlexibleAdapter row, building a
 * SolviLiaBannerViewHolder and handing it both values on every bind.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.SolviLiaBannerViewHolder
import app.ui.binding.SolviLiaBannerBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.presentation.commons.model.SolviLiaBanner

class SolviLiaBannerItem(
      private val banner: SolviLiaBanner,
      val onClick: (() -> Unit)?
) : AbstractFlexibleItem<SolviLiaBannerViewHolder>() {
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: SolviLiaBannerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Both values are passed on every bind, so a recycled holder always shows this item's
        // banner and action.
        holder.bind(banner, onClick)
    }

    override fun getLayoutRes(): Int {
         return SolviLiaBannerViewHolder.viewType
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): SolviLiaBannerViewHolder {
        return SolviLiaBannerViewHolder(SolviLiaBannerBinding.bind(view), adapter)
    }

    override fun equals(other: Any?): Boolean {
        // Equal only when both banner and callback are equal; the hash adds the two hashes, with a
        // null callback adding 0, so equal items get equal hashes.
        return other is SolviLiaBannerItem && banner == other.banner && onClick == other.onClick
    }

    override fun hashCode(): Int {
        return banner.hashCode() + onClick.hashCode()
    }
}

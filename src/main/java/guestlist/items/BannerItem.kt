/*
 * Wraps a Banner as a FlexibleAdapter row. The adapter inflates getLayoutRes, builds the holder
 * with createViewHolder, and then bindViewHolder passes the banner and click callback to the
 * holder.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.BannerHolder
import app.uikit.binding.BannerBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner

class BannerItem(private val banner: Banner, private val onClick: (String?) -> Unit) : AbstractFlexibleItem<BannerHolder>() {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: BannerHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        holder.bind(banner, onClick)
    }

    /**
     * BannerBinding must fit BannerHolder.layoutId, the layout this view comes from.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): BannerHolder = BannerHolder(
        BannerBinding.bind(view),
        adapter,
    )

    override fun getLayoutRes(): Int = BannerHolder.layoutId

    /**
     * Equality needs an equal banner and the same onClick instance, because lambdas compare by
     * reference. Rebuilding an item with a fresh lambda makes it differ.
     */
    override fun equals(other: Any?): Boolean = other is BannerItem && banner == other.banner && onClick == other.onClick

    /**
     * Both fields are added, so items that are equal give the same sum.
     */
    override fun hashCode(): Int = banner.hashCode() + onClick.hashCode()
}

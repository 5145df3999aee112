/*
 * Adapts a TaskResponse.ObvabexBanner and two optional callbacks into a non-swipeable
 * FlexibleAdapter row. Creating the row builds an ObvabexBannerViewHolder, and binding passes the
 * banner and both callbacks to it.
 */
package checklist2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import checklist.viewholders.ObvabexBannerViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

class ObvabexBannerItem(
    val banner: TaskResponse.ObvabexBanner,
    val onClick: (() -> Unit)?,
    val onClose: (() -> Unit)?,
) : AbstractFlexibleItem<ObvabexBannerViewHolder>() {
    init {
        isSwipeable = false
    }

    override fun getLayoutRes() = ObvabexBannerViewHolder.VIEW_TYPE

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ) = ObvabexBannerViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ObvabexBannerViewHolder,
        position: Int,
        payloads: MutableList<Any?>,
    ) {
        holder.bind(banner, onClick, onClose)
    }

    /**
     * The callbacks take part in equality, so an item rebuilt with callbacks that are not equal
     * counts as a different item even when the banner is equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ObvabexBannerItem &&
            banner == other.banner &&
            onClick == other.onClick &&
            onClose == other.onClose

    /**
     * Sums the three hashes, with a null callback counting as 0. This keeps the hash consistent
     * with equals above.
     */
    override fun hashCode() = banner.hashCode() + (onClick?.hashCode() ?: 0) + (onClose?.hashCode() ?: 0)
}

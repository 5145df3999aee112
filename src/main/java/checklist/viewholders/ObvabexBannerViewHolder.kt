/*
 * Binds a banner's title, action button and close button, routing the two clicks to optional
 * callbacks.
 */
package checklist.viewholders

import android.view.View
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import res.ExpenseConstants
import res.ExpenseViewIds
import res.StringIds
import databinding.ObvabexBannerContentBinding
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

class ObvabexBannerViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>,
) : FlexibleViewHolder(view, adapter) {

    /**
     * Null when the view has no obvabexBanner child; every step in bind is then skipped.
     */
    private val binding: ObvabexBannerContentBinding? =
        view.findViewById<android.view.View>(ExpenseViewIds.obvabexBanner)?.let(
            ObvabexBannerContentBinding::bind
        )

    /**
     * The callbacks are captured by the listeners on each bind, so rebinding replaces them. A null
     * callback leaves the click doing nothing.
     */
    fun bind(
        banner: TaskResponse.ObvabexBanner,
        onClick: (() -> Unit)?,
        onSecondaryClick: (() -> Unit)?,
    ) {
        binding?.titleText?.text = banner.title
        binding?.actionButton?.text = banner.buttonTitle
        binding?.actionButton?.setSafeOnClickListener { onClick?.invoke() }
        binding?.closeButton?.let {
            it.setSafeOnClickListener { onSecondaryClick?.invoke() }
            // The close button gets a spoken description from a string resource.
            it.contentDescription = it.context.getString(StringIds.bannerCloseDescription)
        }
    }

    companion object {
        val VIEW_TYPE: Int = ExpenseConstants.obvabexBanner
    }
}

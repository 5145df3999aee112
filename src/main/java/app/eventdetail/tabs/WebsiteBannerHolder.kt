/*
 * Renders a checklist row carrying a website banner. After the shared TaskViewHolder binding, a
 * Banner.Website value sets the view's title, image URL and button, and banner taps go to the
 * adapter's URL opener.
 */
package app.eventdetail.tabs

import android.view.View
import checklist2.ChecklistAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.presentation.views.BannerWebsiteView
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import resources.ExpenseConstants
import resources.ExpenseViewIds

internal class WebsiteBannerHolder(view: View, adapter: FlexibleAdapter<*>) : TaskViewHolder(view, adapter) {

    companion object {
        internal val layoutRes = ExpenseConstants.itemBannerWebsite
    }

    /**
     * Resolved once when the holder is built, so every bind reuses the same view.
     */
    private val bannerWebsiteView: BannerWebsiteView = itemView.findViewById(ExpenseViewIds.bannerView)

    override fun bind(taskItem: TaskItem?, hasDateRange: Boolean) {
        super.bind(taskItem, hasDateRange)

        (taskItem?.banner?.value as? Banner.Website)?.let { website ->
            bannerWebsiteView.let {
                it.title = website.title
                it.imageUrl = website.imageUrl
                it.buttonText = website.button.title
                it.buttonUrl = website.button.url
                // No-op when the adapter is not a ChecklistAdapter.
                it.bannerClicked = { url -> (mAdapter as? ChecklistAdapter)?.onRequestOpenUrl(url) }
            }
        }
    }
}

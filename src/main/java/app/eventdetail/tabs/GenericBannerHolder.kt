/*
 * Renders a checklist row carrying a generic banner. After the shared TaskViewHolder binding, a
 * Banner.Generic value fills the banner view's texts, image URLs and button, and banner taps go to
 * the adapter's URL opener.
 */
package app.eventdetail.tabs

import android.view.View
import checklist2.ChecklistAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.ui.views.banners.BannerGenericView
import resources.ExpenseConstants
import resources.ExpenseViewIds

internal class GenericBannerHolder(private val view: View, adapter: FlexibleAdapter<*>) : TaskViewHolder(view, adapter) {

    companion object {
        internal val layoutRes = ExpenseConstants.itemBannerGeneric
    }

    override fun bind(taskItem: TaskItem?, hasDateRange: Boolean) {
        super.bind(taskItem, hasDateRange)

        (taskItem?.banner?.value as? Banner.Generic)?.run {
            // The view is found on every bind; other banner types leave it as it was.
            view.findViewById<BannerGenericView>(ExpenseViewIds.bannerView).let {
                it.title = title
                it.description = subtitle
                it.imageUrl = image.url
                it.descriptionImageUrl = subtitleImage
                it.buttonText = button.title
                it.buttonUrl = button.url
                // The hook is a no-op when the adapter is not a ChecklistAdapter.
                it.bannerClicked = { link -> (mAdapter as? ChecklistAdapter)?.onRequestOpenUrl(link) }
            }
        }
    }
}

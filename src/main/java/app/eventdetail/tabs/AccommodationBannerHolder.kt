/*
 * Renders a checklist row carrying an accommodation banner. bind runs the shared TaskViewHolder
 * binding first. Then, only for a Banner.Accommodation value, it copies the title, subtitle, zip
 * code, check-in and check-out dates and button into the banner view, and routes button taps to
 * the adapter's URL opener.
 */
package app.eventdetail.tabs

import android.view.View
import checklist2.ChecklistAdapter
import com.bravatec.android.lib.base.extensions.toDate
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.views.BannerAccommodationView
import resources.ExpenseConstants
import resources.ExpenseViewIds

internal class AccommodationBannerHolder(private val view: View, adapter: FlexibleAdapter<*>) : TaskViewHolder(view, adapter) {

    companion object {
        internal val layoutRes = ExpenseConstants.itemBannerAccommodation
    }

    override fun bind(taskItem: TaskItem?, hasDateRange: Boolean) {
        super.bind(taskItem, hasDateRange)

        // Found again on every bind; a banner of any other type leaves whatever values the view
        // already held.
        val bannerAccommodationView = view.findViewById<BannerAccommodationView>(ExpenseViewIds.bannerView)
        (taskItem?.banner?.value as? Banner.Accommodation)?.run {
            bannerAccommodationView.let {
                it.title = title
                it.description = subtitle
                it.zipCode = zipCode
                it.checkIn = checkIn.toDate()
                it.checkOut = checkOut.toDate()
                it.buttonText = button.title
                it.buttonUrl = button.url
                // Does nothing when the adapter is not a ChecklistAdapter.
                it.buttonClicked = { link -> (mAdapter as? ChecklistAdapter)?.onRequestOpenUrl(link) }
            }
        }
    }
}

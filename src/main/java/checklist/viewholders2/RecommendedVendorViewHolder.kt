/*
 * Wraps a RecommendedVendorView as a list row; bind copies one vendor's image, title, review
 * count, location and match straight onto the view's properties, converting only the rating on the
 * way.
 */
package checklist.viewholders2

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.RecommendedVendor
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView

class RecommendedVendorViewHolder constructor(
    private val view: RecommendedVendorView
) : RecyclerView.ViewHolder(view) {

    fun bind(vendor: RecommendedVendor) {
        view.imageUrl = vendor.image
        view.title = vendor.title
        // the rating arrives scaled by 100
        view.rating = vendor.rating.div(100)
        view.counter = vendor.numOfReviews
        view.location = vendor.location
        view.match = vendor.match
    }
}

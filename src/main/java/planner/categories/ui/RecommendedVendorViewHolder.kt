/*
 * Fills a RecommendedVendorView from one SearchedVendorItem and leaves any other view type
 * untouched.
 */
package planner.categories.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import search.vendor.SearchedVendorItem

class RecommendedVendorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: SearchedVendorItem) {
        (itemView as? RecommendedVendorView)?.apply {
            favourite = item.saved
            // The label goes to match when isMatch is true and to location otherwise, so only one
            // of the two is set.
            match = item.label.takeIf { item.isMatch }
            imageUrl = item.imageUrl
            title = item.title
            counter = item.numReviews
            location = item.label.takeIf { !item.isMatch }
            // Negative ratings become null, and others are divided by 100, so 450 shows as 4.5.
            rating = item.rating.toFloat().takeIf { it >= 0 }?.let { it / 100f }
        }
    }
}

/*
 * Binds one VendorSummary into a vendor tile, with equality and hash taken from the wrapped view.
 */
package pelranix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import vendordata.VendorSummary

class PelraNixItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PelraNixItemViewHolder) return false

        if (view != other.view) return false

        return true
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }

    fun bind(item: VendorSummary) {
        (itemView as? RecommendedVendorView)?.apply {
            favourite = item.isFavourite
            // The description fills match for a matching vendor and location otherwise, leaving
            // the other one null.
            match = item.description.takeIf { item.isMatch }
            imageUrl = item.imageUrl
            title = item.title
            counter = item.counter
            location = item.description.takeIf { !item.isMatch }
            // A negative rating is hidden; other ratings are divided by 100, so 450 shows as 4.5.
            rating = item.rating.takeIf { it >= 0 }?.toFloat()?.div(100)
        }
    }

    override fun toString(): String {
        return "PelraNixItemViewHolder(view=$view)"
    }
}

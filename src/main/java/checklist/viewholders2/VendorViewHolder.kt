package checklist.viewholders2

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.VendorItemBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.Vendor
import net.wellavik.planner.multi.checklist.presentation.views.VendorInfoView

class VendorViewHolder internal constructor(
    private val viewBinding: VendorItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Example: rate 450 gives rating 4.5, rate -1 gives null, and rate 0 is kept as 0.
     */
    fun bind(vendor: Vendor) {
        // The row's layout is shared with the vendor list, whose content stays hidden here.
        viewBinding.vendorInfoView.apply {
            isVisible = true
            name = vendor.name
            imageUrl = vendor.imageUrl
            // a negative rate means no rating; valid rates arrive scaled by 100
            rating = vendor.rate.takeIf { it.toFloat() >= 0f }?.toFloat()?.div(100)
            numOfReviews = vendor.numOfReviews
        }
    }
}

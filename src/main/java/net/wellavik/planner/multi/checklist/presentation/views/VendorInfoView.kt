/*
 * Shows a vendor card with image, name, location and an optional rating row. Each setter updates
 * its backing field and then the matching child view. The XML attributes only set card rounding
 * and whether ratings are shown. The binding is created lazily, so the content is inflated on
 * first property access, which happens in init when attrs are present.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visibleOrGone
import resources.BifEditViewModel
import viewbinding.VendorInfoContentBinding

@Suppress("UNUSED")
class VendorInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding by lazy { VendorInfoContentBinding.inflate(LayoutInflater.from(context), this, true) }

    var imageUrl: String? = null
        set(value) {
            field = value
            viewBinding.ivVendorImage.loadUrl(value)
        }

    private var hasCardRadius: Boolean = false
        set(value) {
            field = value
            // The 2f goes through toPx(). False gives square corners.
            viewBinding.cardVendor.radius = if (value) 2f.toPx() else 0f
        }

    /**
     * Controls the whole rating container. rating and numOfReviews only fill its children.
     */
    var enableRating: Boolean = false
        set(value) {
            field = value
            viewBinding.llVendorRatingContainer.visibleOrGone(enableRating)
        }

    var rating: Float? = null
        set(value) {
            field = value
            // Both this setter and numOfReviews toggle tvReviews, so whichever runs last decides
            // its visibility.
            viewBinding.tvReviews.visibleOrGone(rating != null)
            // The value is scaled by the star count. For example, 0.8 on a five-star bar shows 4
            // stars, and a null value shows none.
            viewBinding.rbVendorRating.rating = (value ?: 0f) * viewBinding.rbVendorRating.numStars
        }

    var numOfReviews: Int = 0
        set(value) {
            field = value
            // A count of zero or less hides the label.
            viewBinding.tvReviews.text = field.toString()
            viewBinding.tvReviews.visibleOrGone(field > 0)
        }

    var location: String?
        get() = viewBinding.tvVendorLocation.text.toString()
        set(value) {
            // Only null hides the location, so an empty string stays visible.
            viewBinding.tvVendorLocation.visibleOrGone(value != null)
            viewBinding.tvVendorLocation.text = value
        }

    var name: String?
        get() = viewBinding.tvVendorName.text.toString()
        set(value) = viewBinding.tvVendorName.setText(value)

    init {
        attrs?.run {
            context.obtainStyledAttributes(attrs, BifEditViewModel.VendorInfoView, defStyleAttr, 0).run {
                // The current field value (false) is the default, so a missing attribute keeps
                // square corners.
                hasCardRadius = getBoolean(BifEditViewModel.VendorInfoView_hasCardRadius, hasCardRadius)
                enableRating = getBoolean(BifEditViewModel.VendorInfoView_enableRating, false)
                recycle()
            }
        }
    }
}

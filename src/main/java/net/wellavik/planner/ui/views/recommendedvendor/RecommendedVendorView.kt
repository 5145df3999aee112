/*
 * Displays a recommended vendor card whose properties write each value straight into the inflated
 * binding when set. Several setters also show or hide their view, so a null, empty or non-positive
 * value hides the matching element.
 */
package net.wellavik.planner.ui.views.recommendedvendor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.RecommendedVendorBinding

class RecommendedVendorView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached during construction, so every setter can use it at once.
     */
    private val binding: RecommendedVendorBinding =
        RecommendedVendorBinding.inflate(LayoutInflater.from(context), this, true)

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL leaves the previously loaded image in place.
            value?.let {
                binding.ivItem.loadUrl(it)
            }
        }

    var rating: Float? = null
        set(value) {
            field = value
            // The rating group shows only for a value above 0; null and 0 hide it.
            binding.vgRating.visibleOrGone(value != null && value > 0f)
            // The value is scaled by the star count, so 0.8 with five stars shows 4 stars, and
            // null shows none.
            binding.ratingBar.rating = (value ?: 0f) * binding.ratingBar.numStars
        }

    var counter: Int? = null
        set(value) {
            field = value
            binding.counter.text = value?.toString()
        }

    var favourite: Boolean = false
        set(value) {
            field = value
            binding.ivFavourite.visibleOrGone(value)
        }

    /**
     * Reads back the view's text, so an unset location returns an empty string rather than null.
     */
    var location: String?
        get() = binding.tvLocation.text.toString()
        set(value) {
            binding.tvLocation.visibleOrGone(!value.isNullOrEmpty())
            binding.tvLocation.text = value
        }

    var match: String?
        get() = binding.tvMatch.text.toString()
        set(value) {
            binding.tvMatch.visibleOrGone(!value.isNullOrEmpty())
            binding.tvMatch.text = value
        }

    var title: String?
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }
}

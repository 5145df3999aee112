/*
 * Shows a review summary with image, title, subtitle, star rating and count, each setter writing
 * its value into the lazily inflated binding. XML attributes set the initial values in init
 * through the same setters. The setters leave the info container's accessibility description
 * unchanged; only refreshInfo rebuilds it from the current property values.
 */
package net.wellavik.planner.ui.views.reviewsummary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ReviewSummaryBinding
import ui.R

class ReviewSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentDescribable {

    /**
     * Inflated on first access: during init when XML attributes are present, otherwise at the
     * first setter call or titleView read.
     */
    private val binding: ReviewSummaryBinding by lazy {
        ReviewSummaryBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    val titleView: View get() = binding.title

    var imageUrl: String? = null
        set(value) {
            field = value

            binding.image.loadUrl(value)
        }

    var title: String? = null
        set(value) {
            field = value

            binding.title.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value

            binding.subtitle.text = value
        }

    var rating: Float = 0f
        set(value) {
            field = value

            // The value goes to the bar unscaled, so it is a star count.
            binding.ratingBar.rating = value
        }

    var count: Int = 0
        set(value) {
            field = value

            binding.count.text = value.toString()
            // The count label hides for 0 or negative values, though its text is still updated.
            binding.count.visibleOrGone(value > 0)
        }

    var ratingModifiable: Boolean = true
        set(value) {
            field = value

            // true leaves the bar editable by the user; false makes it display-only.
            binding.ratingBar.setIsIndicator(!value)
        }

    /**
     * Call after changing the values so the description matches what is shown.
     */
    fun refreshInfo() {
        binding.infoContainer.describeInfo(
            title,
            subtitle,
            count,
            rating
        )
    }

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ReviewSummaryView,
                defStyleAttr,
                0
            ).apply {
                title = getString(R.styleable.ReviewSummaryView_title)
                subtitle = getString(R.styleable.ReviewSummaryView_subtitle)
                // Missing attributes fall back to 0, 0 and true, the same as the property
                // defaults.
                rating = getFloat(R.styleable.ReviewSummaryView_rating, 0f)
                count = getInt(R.styleable.ReviewSummaryView_count, 0)
                ratingModifiable = getBoolean(R.styleable.ReviewSummaryView_ratingModifiable, true)
                // Releases the typed array once every value has been read.
                recycle()
            }
        }
    }
}

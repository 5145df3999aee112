/*
 * Binds one vendor search result to a card: image, title, caption, and a bold rating followed by
 * the review count. bind sets reviewCount before calling setRating, because setRating renders the
 * subtitle from the current count. The accessibility description is set last, so it reads the
 * freshly scaled rating.
 */
package ui.filterbar

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import app.resources2.StringResources
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import search.vendor.SearchedVendorItem
import ui.home.binding.CardDetailBinding

class FilterItemHolder(private val binding: CardDetailBinding) : RecyclerView.ViewHolder(binding.root) {
    private var rating = 0f
    private var reviewCount = 0
    private var imageUrl: String? = null

    fun bind(item: SearchedVendorItem) {
        setImageUrl(item.imageUrl)
        setSubtitle(item.title)
        reviewCount = item.numReviews
        setRating(item.rating)
        setTitle(item.label)
        with(binding.subTitle) {
            contentDescription = resources.getString(StringResources.filterRatingDescription, rating)
        }
    }

    /**
     * Returns null, leaving the subtitle blank, when there are no reviews; otherwise rating 4.3
     * with 12 reviews gives "4.3 (12)" with only "4.3" in bold.
     */
    fun buildRatingText(): SpannableStringBuilder? {
        val spannableStringBuilder = SpannableStringBuilder()
        val index = spannableStringBuilder.length

        spannableStringBuilder.append(rating.toString())
        spannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            index,
            spannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(" ($reviewCount)")
        return if (reviewCount <= 0) {
            null
        } else {
            spannableStringBuilder
        }
    }

    fun setImageUrl(value: String?) {
        value?.let {
            binding.image.loadUrl(value)
        }
        imageUrl = value
    }

    fun setTitle(value: String?) {
        binding.title.text = value
    }

    // Maps a 0-100 score to a 0-5 rating, truncated to one decimal
    fun setRating(value: Float) {
        val scaled = value * 5.0f / 100
        val tenths = scaled * 10
        val truncated: Int = tenths.toInt()
        val rounded: Float = truncated / 10.0f
        // Example: 87 scales to 4.35, which is 43.5 tenths, truncated to 43, giving 4.3. Negative
        // scores clamp to 0, which also hides the badge.
        rating = maxOf(rounded, 0.0f)
        binding.subTitle.text = buildRatingText()
        binding.badge.visibleOrInvisible(rating > 0f)
    }

    fun setSubtitle(value: String?) {
        binding.caption.text = value
    }
}

/*
 * Binds one vendor summary into a list row: image, title, caption and a rating line. The rating
 * line shows the score on a five-point scale in bold, followed by the review count.
 */
package ui.filterbar2

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import app.resources2.StringResources
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bumptech.glide.Glide
import guestlist.model.VendorSummary
import ui.home.binding.CardDetailBinding

class ResultViewHolder(private val binding: CardDetailBinding) : RecyclerView.ViewHolder(
    binding.root
) {
    private var imageUrl: String? = null
    private var reviewCount: Int = 0
    private var rating: Float = 0f

    fun bind(summary: VendorSummary) {
        loadImage(summary.imageUrl)
        setSubtitle(summary.subtitle)
        // Must be set before setRating, because buildRatingText reads it.
        reviewCount = summary.reviewCount
        setRating(summary.rating)
        setTitle(summary.name)
        // Uses the converted rating, so it has to run after setRating.
        binding.subtitle.contentDescription =
            binding.subtitle.resources.getString(StringResources.ratingContentDescription, rating)
    }

    fun loadImage(value: String?) {
        value?.let {
            binding.image.loadUrl(value)
        }
        // A null URL clears any pending or shown image, so a reused row does not keep the previous
        // vendor's picture.
        if (value == null) Glide.with(binding.image).clear(binding.image)
        imageUrl = value
    }

    fun setTitle(value: String?) {
        binding.title.text = value
    }

    fun setRating(value: Float) {
        // Converts a 0-100 score to a 0-5 scale, truncated to one decimal
        rating = ((value * 5f / 100 * 10).toInt() / 10f).coerceAtLeast(0f)
        binding.subtitle.text = buildRatingText()
        // Invisible rather than gone, so the row keeps its layout space when there is no rating.
        binding.star.visibleOrInvisible(rating > 0)
    }

    fun setSubtitle(value: String?) {
        binding.caption.text = value
    }

    private fun buildRatingText(): SpannableStringBuilder? {
        val builder = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        val start = builder.length
        builder.append(rating.toString())
        builder.setSpan(boldSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(" ($reviewCount)")
        // With no reviews the text is null, which leaves the subtitle empty even when a rating
        // exists.
        return if (reviewCount > 0) builder else null
    }

}

/*
 * Drives a skeleton-capable card that shows a review prompt with a rating bar, image, title,
 * description and button. Assigning a callback property installs its listener on the bound view.
 * The text properties read and write the views directly. bindReview, an extension on ReviewPrompt,
 * fills the skeleton title, a formatted step description, the image, the button label and a title
 * with bold spans.
 */
package review.rating

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.RatingBar
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import reviewmodel.ReviewPrompt
import ui.home.binding.ReviewRatingViewBinding

class ReviewRatingView(
    private val binding: ReviewRatingViewBinding
) : SkeletonViewHolder(
    binding.root,
    binding.content,
    binding.root.resources.getDimensionPixelOffset(Dimens.ratingContentOffset)
) {

    var onRatingChanged: ((Float) -> Unit)? = null
        set(value) {
            // Each assignment replaces the previous listener, and assigning null still installs
            // one that does nothing. fromUser is ignored, so rating changes made in code also
            // reach the callback.
            binding.ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                value?.invoke(rating)
            }
            field = value
        }
    var onButtonClick: (() -> Unit)? = null
        set(value) {
            binding.button.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    var imageUrl: String? = null
        set(value) {
            binding.image.loadUrl(value)
            field = value
        }

    init {
        // This placeholder title stays until bindReview sets the prompt's header text.
        setSkeletonTitle(binding.root.context.getString(StringResources.ratingHeaderTitle))
    }

    fun ReviewPrompt.bindReview() {
        setSkeletonTitle(headerText)
        // String.format uses the default locale. Example: a format "%s/%s" with currentStep 2 and
        // totalSteps 5 gives "2/5".
        description = String.format(descriptionFormat, currentStep, totalSteps)
        imageUrl = image

        // Bold highlighted text when present, otherwise "<prefix>\n<bold subject>?"
        val affiliatedListTitle = highlightedText
            .takeIf { it.isNotEmpty() }
            ?.let { text ->
                SpannableStringBuilder().apply {
                    // The builder is empty, so start is 0 and the whole highlighted text is bold.
                    val start = length
                    append(text)
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            } ?: SpannableStringBuilder().apply {
                // Example: prefix "Rate" and subject "the venue" give "Rate\nthe venue?" with only
                // "the venue" in bold. The span's end is exclusive, so the "?" added afterwards
                // stays plain.
                append(questionPrefix)
                append('\n')
                val start = length
                append(questionSubject)
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                append("?")
            }
        title = affiliatedListTitle

        buttonText = buttonLabel
    }

    var buttonText: String?
        get() = binding.button.text.toString()
        set(value) {
            binding.button.text = value
        }

    var title: CharSequence?
        get() = binding.title.text
        set(value) {
            binding.title.text = value
        }

    var description: String?
        get() = binding.description.text.toString()
        set(value) {
            binding.description.text = value
        }
}

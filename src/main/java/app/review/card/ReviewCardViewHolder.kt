package app.review.card

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReviewCardBinding
import app.ui.launcher.UiState

/**
 * The review card of the home tab: how many hired vendors are still to review, and a button that
 * opens the reviews.
 */
class ReviewCardViewHolder(private val binding: ReviewCardBinding) : RecyclerView.ViewHolder(binding.root) {

    private var clickListener: (() -> Unit)? = null

    init {
        binding.button.setOnClickListener { clickListener?.invoke() }
    }

    fun setState(value: UiState) {
        binding.stateView.setState(value)
    }

    fun setTitle(value: String?) {
        binding.titleText.text = value
    }

    fun setSubtitle(value: String?) {
        binding.subtitleText.text = value
    }

    fun setButtonTitle(value: String?) {
        binding.button.text = value
    }

    fun setClickListener(value: (() -> Unit)?) {
        clickListener = value
    }

    fun setOnRetry(value: (() -> Unit)?) {
        binding.errorView.setAction(value)
    }
}

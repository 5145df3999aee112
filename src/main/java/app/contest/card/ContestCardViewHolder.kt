/*
 * Holds the contest card's views and exposes setters for its texts, image, click action, loading
 * state and retry action; bindCard in this package fills it from a RewardCardResult.
 */
package app.contest.card

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContestCardBinding
import app.ui.launcher.UiState
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone

/**
 * The reward card of the home tab: the reviews contest with the user's entries, its image and a
 * button that opens the contest.
 */
class ContestCardViewHolder(
    private val binding: ContestCardBinding,
    val trackingEvent: String,
    val isRetina: Boolean,
    val isWideDensityScreen: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read on each tap, so an action set later needs no new button listener; a null action makes
     * taps do nothing.
     */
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

    fun setDescription(value: String?) {
        binding.descriptionText.text = value
    }

    fun setButtonTitle(value: String?) {
        binding.button.text = value
    }

    fun setImageUrl(value: String?) {
        // A null or empty URL hides the image and loads nothing; any other URL shows the image and
        // loads it.
        binding.image.visibleOrGone(!value.isNullOrEmpty())
        value?.takeIf { it.isNotEmpty() }?.let { binding.image.loadUrl(it) }
    }

    fun setClickListener(value: (() -> Unit)?) {
        clickListener = value
    }

    /**
     * The retry action goes to the error view, not to the card's button.
     */
    fun setOnRetry(value: (() -> Unit)?) {
        binding.errorView.setAction(value)
    }
}

/*
 * Shows one checklist card row on an error-state layout. The title goes into the retry button, the
 * subtitle into the title text and the description into the message text. The row and the button
 * both run the same stored click action, which is set apart from the text and image setters.
 */
package app.checklist.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ErrorStateBinding
import app.ui.launcher.UiState
import com.bravatec.android.lib.android.extensions.loadUrl

class CheckListCardViewHolder(
    private val binding: ErrorStateBinding,
    val trackingEvent: String,
    val isRetina: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    private var imageUrl: String? = null
    private var clickAction: (() -> Unit)? = null
    private var state: UiState = UiState.Loading

    fun setTitle(value: String?) {
        binding.retryButton.text = value
    }

    fun setAction(value: (() -> Unit)?) {
        binding.errorLayout.setAction(value)
    }

    fun setImageUrl(value: String?) {
        imageUrl = value
        // A null or empty URL clears the old image, so a recycled row doesn't keep the previous
        // card's picture.
        if (value.isNullOrEmpty()) binding.iconView.setImageDrawable(null)
        value.takeUnless {
            it.isNullOrEmpty()
        }?.let {
            binding.iconView.loadUrl(it)
        }
    }

    fun setState(value: UiState) {
        state = value
        binding.animator.setState(value)
    }

    fun setSubtitle(value: String?) {
        binding.titleText.text = value
    }

    fun setDescription(value: String?) {
        binding.messageText.text = value
    }

    /**
     * Both listeners are set once in init and read clickAction only when clicked, so a later
     * setClickAction needs no re-registration.
     */
    private fun onItemClick(view: View) {
        clickAction?.invoke()
    }

    private fun onButtonClick(view: View) {
        clickAction?.invoke()
    }

    init {
        itemView.setOnClickListener(::onItemClick)
        binding.retryButton.setOnClickListener(::onButtonClick)
    }

    /**
     * Null turns off clicks on both the row and the retry button.
     */
    fun setClickAction(f: (() -> Unit)?) {
        clickAction = f
    }
}

/*
 * Holds an action card's views and writes text, image and state into the bound layout as each
 * setter runs.
 */
package action.card

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActionCardBinding
import app.ui.launcher.UiState
import com.bravatec.android.lib.android.extensions.loadUrl

class ActionCardViewHolder(
    viewBinding: ActionCardBinding,
    val isRetina: Boolean
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Uses the constructor parameter because binding below is not yet assigned when this block
     * runs; the callback is read at click time, so a null callback makes clicks do nothing.
     */
    init {
        viewBinding.titleText.setOnClickListener {
            clickListener?.invoke()
        }
    }

    //region Public data
    var state: UiState = UiState.Loading
        set(value) {
            field = value
            binding.stateView.setState(value)
        }

    var imageUrl: String? = null
        set(value) {
            field = value
            // Setting null skips loading, which leaves whatever image the view already shows.
            value?.let { binding.image.loadUrl(it) }
        }

    fun setPrimaryText(value: String?) {
        binding.primaryText.text = value
    }

    fun setSecondaryText(value: String?) {
        binding.secondaryText.text = value
    }

    fun setClickListener(value: (() -> Unit)?) {
        clickListener = value
    }

    fun setTitle(value: String?) {
        binding.titleText.text = value
    }

    fun setAction(value: (() -> Unit)?) {
        binding.actionView.setAction(value)
    }

    private val binding = viewBinding

    private var clickListener: (() -> Unit)? = null

}

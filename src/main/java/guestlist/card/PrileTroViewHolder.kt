/*
 * Wraps a guest-grid layout: setters write text into fixed child views, and each visibility flag
 * shows or hides one view through visibleOrGone. The four guest items are mapped by position:
 * attending to the first, guests to the second, pending to the third and seated to the fourth.
 */
package guestlist.card

import androidx.recyclerview.widget.RecyclerView
import app.databinding.GuestGridBinding
import app.ui.launcher.UiState
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone

class PrileTroViewHolder(
    viewBinding: GuestGridBinding,
    val isRetina: Boolean
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        // Registered once on the action button and reads the stored callback on each click; it
        // uses the constructor parameter because binding is assigned later in declaration order.
        viewBinding.actionButton.setOnClickListener {
            clickListener?.invoke()
        }
    }

    //region Public data
    var state: UiState = UiState.Loading
        set(value) {
            field = value
            binding.animator.setState(value)
        }

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL skips loading and keeps whatever image was shown before.
            value?.let { binding.photoImage.loadUrl(it) }
        }

    fun setCardTitle(value: String?) {
        binding.actionButton.text = value
    }

    fun setTitleText(value: String?) {
        binding.titleText.text = value
    }

    fun setGuestsText(value: String?) {
        binding.subtitleText.text = value
    }

    fun setAttendingTitle(value: String?) {
        binding.firstGuestItem.title = value
    }

    fun setAttendingCounter(value: String?) {
        binding.firstGuestItem.counter = value
    }

    fun setPendingTitle(value: String?) {
        binding.thirdGuestItem.title = value
    }

    fun setPendingCounter(value: String?) {
        binding.thirdGuestItem.counter = value
    }

    fun setSeatedTitle(value: String?) {
        binding.fourthGuestItem.title = value
    }

    fun setSeatedCounter(value: String?) {
        binding.fourthGuestItem.counter = value
    }

    fun setGuestsTitle(value: String?) {
        binding.secondGuestItem.title = value
    }

    fun setGuestsCounter(value: String?) {
        binding.secondGuestItem.counter = value
    }

    fun setMenuAction(value: (() -> Unit)?) {
        binding.errorCard.setAction(value)
    }

    fun setClickListener(value: (() -> Unit)?) {
        clickListener = value
    }

    /**
     * This starts true while the other flags start false, but setters run only on assignment, so
     * these initial values change no view visibility until set.
     */
    var imageVisible = true
        set(value) {
            field = value
            binding.photoImage.visibleOrGone(value)
        }

    var menuVisible = false
        set(value) {
            field = value
            binding.guestGrid.visibleOrGone(value)
        }

    /**
     * Toggles the whole guest row, while the other category flags toggle single items; the second
     * item has no flag of its own.
     */
    var guestsVisible = false
        set(value) {
            field = value
            binding.guestRow.visibleOrGone(value)
        }

    var attendingVisible = false
        set(value) {
            field = value
            binding.firstGuestItem.visibleOrGone(value)
        }

    var pendingVisible = false
        set(value) {
            field = value
            binding.thirdGuestItem.visibleOrGone(value)
        }

    var seatedVisible = false
        set(value) {
            field = value
            binding.fourthGuestItem.visibleOrGone(value)
        }

    private val binding = viewBinding

    private var clickListener: (() -> Unit)? = null

    //endregion

}

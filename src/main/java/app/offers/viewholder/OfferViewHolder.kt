/*
 * Binds an Offer's title, description, image and checked flag to an item view, and writes checkbox
 * changes back into that Offer. bind removes the old checkbox listener before setting the offer's
 * checked state, so that setting does not fire the previous listener. It then installs a listener
 * that updates the offer first and calls checkedListener second.
 */
package app.offers.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import ui.home.binding.ItemOfferBinding

class OfferViewHolder(
    private val binding: ItemOfferBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set through setCheckedListener rather than bind, so it stays in place across rebinds.
     */
    private var checkedListener: ((isChecked: Boolean) -> Unit)? = null
    private var imageUrl: String? = null
    private var checked: Boolean = false

    private fun bindTitle(value: String?) {
        binding.title.text = value
    }

    private fun bindDescription(value: String?) {
        binding.description.text = value
    }

    private fun bindChecked(value: Boolean) {
        binding.check.isChecked = value
        this.checked = value
    }

    private fun bindImage(value: String?) {
        // A null url skips loading but still sets imageUrl to null.
        value?.let {
            binding.imageDeal.loadUrl(it)
        }
        this.imageUrl = value
    }

    fun setCheckedListener(listener: ((isChecked: Boolean) -> Unit)?) {
        this.checkedListener = listener
    }

    fun bind(offer: Offer) {
        bindTitle(offer.title)
        bindDescription(offer.description)
        bindImage(offer.image)
        binding.check.setOnCheckedChangeListener(null)
        bindChecked(offer.checked)
        binding.check.setOnCheckedChangeListener { _, isChecked ->
            updateOffer(offer, isChecked)
            checkedListener?.invoke(isChecked)
        }
    }

    private fun updateOffer(offer: Offer, isChecked: Boolean) {
        // Changes the Offer object passed to bind, so rebinding that same object shows the new
        // state.
        offer.checked = isChecked
        bindChecked(offer.checked)
    }
}

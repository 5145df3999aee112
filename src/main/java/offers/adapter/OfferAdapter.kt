/*
 * Lists a fixed set of offers. Each bound row forwards its checked-change callback to
 * onItemClickListener with that row's Offer, and selectAll marks every offer checked.
 */
package offers.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.offers.viewholder.OfferViewHolder
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import ui.home.binding.ItemOfferBinding

class OfferAdapter(
    private val offers: List<Offer>
) : RecyclerView.Adapter<OfferViewHolder>() {
    lateinit var layoutInflater: LayoutInflater
    var onItemClickListener: ((Offer) -> Unit)? = null

    override fun getItemCount() = offers.size

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val offer = offers[position]
        holder.bind(offer)
        // The listener is looked up when the callback fires, so setting it after binding still
        // works; a null listener is ignored.
        holder.setCheckedListener { onItemClickListener?.invoke(offer) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ItemOfferBinding.inflate(layoutInflater, parent, false)
        return OfferViewHolder(binding)
    }

    fun selectAll() {
        offers.forEach { it.checked = true }
    }
}

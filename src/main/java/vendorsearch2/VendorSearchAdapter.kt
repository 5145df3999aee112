/*
 * Shows vendor search results from a LiveData list held by reference and read on every count, type
 * and bind call, so the adapter sees the list's current value but is redrawn only when its owner
 * calls a notify method. Rows whose companyId is empty get the not-found layout with the
 * constructor's texts; all others get a vendor name and image. Taps go to the listeners, which are
 * read at click time and so may be set after binding.
 */
package vendorsearch2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import vendorsearch2.databinding.ItemVendorSearchNotFoundBinding
import vendorsearch2.databinding.ItemVendorSearchResultBinding

/**
 * The vendors a name search found, read from [setItems]'s LiveData, each row reporting a tap; the
 * blank item that ends every result list is the row offering to go on without a listed vendor.
 */
class VendorSearchAdapter(
    private val notFoundText: String,
    private val notFoundButtonText: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItems; until then it counts as an empty list, so nothing is shown.
     */
    private var items: LiveData<List<SearchVendorItem>>? = null
    private var vendorClickListener: ((SearchVendorItem) -> Unit)? = null
    private var notFoundButtonClickListener: (() -> Unit)? = null

    fun setItems(items: LiveData<List<SearchVendorItem>>) {
        this.items = items
    }

    fun setVendorClickListener(listener: (SearchVendorItem) -> Unit) {
        vendorClickListener = listener
    }

    fun setNotFoundButtonClickListener(listener: () -> Unit) {
        notFoundButtonClickListener = listener
    }

    private fun itemAt(position: Int) = items?.value.orEmpty()[position]

    override fun getItemCount() = items?.value.orEmpty().size

    /**
     * An empty companyId, not the position, marks the not-found row, so such an item anywhere in
     * the list gets that layout.
     */
    override fun getItemViewType(position: Int) = if (itemAt(position).companyId.isEmpty()) NOT_FOUND else VENDOR

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == NOT_FOUND) {
            NotFoundHolder(ItemVendorSearchNotFoundBinding.inflate(inflater, parent, false))
        } else {
            VendorHolder(ItemVendorSearchResultBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VendorHolder -> {
                val item = itemAt(position)
                holder.binding.vendorName.text = item.name
                // Clearing when the image is empty stops a recycled holder from keeping the
                // previous vendor's picture or its pending load.
                if (item.image.isNotEmpty()) Glide.with(holder.itemView).load(item.image).into(holder.binding.vendorImage)
                else Glide.with(holder.itemView).clear(holder.binding.vendorImage)
                holder.itemView.setOnClickListener { vendorClickListener?.invoke(item) }
            }
            is NotFoundHolder -> {
                holder.binding.notFoundText.text = notFoundText
                holder.binding.notFoundButton.text = notFoundButtonText
                holder.binding.notFoundButton.setOnClickListener { notFoundButtonClickListener?.invoke() }
            }
        }
    }

    private class VendorHolder(val binding: ItemVendorSearchResultBinding) : RecyclerView.ViewHolder(binding.root)

    private class NotFoundHolder(val binding: ItemVendorSearchNotFoundBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * View-type tags only: getItemViewType returns them and onCreateViewHolder branches on
         * them.
         */
        const val VENDOR = 0
        const val NOT_FOUND = 1
    }
}

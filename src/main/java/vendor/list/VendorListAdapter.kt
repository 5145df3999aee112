/*
 * Lays out vendors between one header row and one footer row, and asks the presenter for counts
 * and vendors whenever it measures or binds. Binding the last vendor asks for the next page, and
 * refreshLastItem rebinds the footer row so its loading indicator follows the new count. Each row
 * type builds its view helper lazily on first bind and reuses it when the holder is recycled.
 */
package vendor.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import databinding.VendorItemBinding
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.planner.ui.views.check.CheckView
import app.providers.VendorsView
import resources.LayoutIds
import session.UserSession
import vendor.list.VendorViewHolder as VendorItemView

class VendorListAdapter(private val vendorsPresenter: VendorsView, private val onHeartClick: (Int, CheckView) -> Unit, private val userProvider: UserSession, private val isFlavorUS: Boolean, private val hasCovid19Announcement: Boolean, private val preferencesProvider: PreferencesProvider) :
    RecyclerView.Adapter<ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_VENDOR = 1
        const val TYPE_FOOTER = 2
    }

    // One header and one footer around the vendors
    override fun getItemCount() = vendorsPresenter.getVendorCount() + 2

    /**
     * With 10 vendors there are 12 rows: row 0 is the header, row 11 the footer, and rows 1 to 10
     * are vendors; with no vendors, rows 0 and 1 are the header and footer.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_HEADER
        itemCount - 1 -> TYPE_FOOTER
        else -> TYPE_VENDOR
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Vendor rows pass position minus one, so row 1 binds vendor index 0.
        when (getItemViewType(position)) {
            TYPE_HEADER -> (holder as HeaderViewHolder).loadHeader()
            TYPE_FOOTER -> (holder as FooterViewHolder).bind()
            else -> (holder as VendorViewHolder).bindVendor(position - 1)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        TYPE_HEADER -> HeaderViewHolder(LayoutInflater.from(viewGroup.context).inflate(LayoutIds.vendorsHeader, viewGroup, false))
        TYPE_FOOTER -> FooterViewHolder(LayoutInflater.from(viewGroup.context).inflate(LayoutIds.vendorsFooter, viewGroup, false))
        else -> VendorViewHolder(VendorItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    /**
     * This is kept from onAttachedToRecyclerView so refreshLastItem can check the layout state;
     * while it is null, the footer is notified directly.
     */
    private var list: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        list = recyclerView
    }

    internal fun refreshLastItem() {
        // The last row is always the footer, so this rebinds its loading state. The next page is
        // asked for while a row binds, inside the list's layout: then the footer rebinds after it.
        val rows = list
        if (rows?.isComputingLayout == true) rows.post { notifyItemChanged(itemCount - 1) } else notifyItemChanged(itemCount - 1)
    }

    fun loadMoreIfLast(position: Int) {
        // Asks for the next page only at the last vendor index, e.g. 9 when there are 10 vendors.
        if (position == vendorsPresenter.getVendorCount() - 1) vendorsPresenter.loadNextPage()
    }

    /**
     * This reads a vendor by index from the presenter, so callers must pass vendor indexes, not
     * adapter positions.
     */
    private val Int.vendor: Provider.Vendor get() = vendorsPresenter.getVendor(this)

    // <editor-fold desc="Header Vendor">

    inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {

        // It is built on first bind with this adapter's settings and reused on every later rebind
        // of this holder.
        private val headerPresenterLazy by lazy { CitySearchViewHolder(vendorsPresenter, itemView, userProvider, isFlavorUS, hasCovid19Announcement, preferencesProvider) }

        fun loadHeader() {
            try { headerPresenterLazy.bind(vendorsPresenter.getTotalCount()) } catch (e: Throwable) { e.printStackTrace() }
        }
    }

    // </editor-fold>

    // <editor-fold desc="Vendor">

    inner class VendorViewHolder(private val binding: VendorItemBinding) : ViewHolder(binding.root), View.OnClickListener {

        /**
         * VendorItemView is the imported vendor.list.VendorViewHolder under an alias, separate
         * from this inner class, and it is created once per holder.
         */
        private val vendorPresenterLazy by lazy { VendorItemView(binding) }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            vendorsPresenter.run {
                setPullToRefresh(false)
                // This passes the adapter position, which counts the header row, unlike the vendor
                // index that bindVendor receives.
                scrollToPosition(adapterPosition)
            }
        }

        fun bindVendor(position: Int) {
            val vendor = position.vendor
            // Text taps reuse the row click, while heart taps report the vendor index together
            // with the tapped CheckView.
            vendorPresenterLazy.bind(vendor, vendorsPresenter, onTextClick = { onClick(binding.root) }) { onHeartClick(position, it) }
            loadMoreIfLast(position)
        }
    }

    // </editor-fold>

    // <editor-fold desc="Footer">

    inner class FooterViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * It is created once per footer holder, and each bind recomputes the indicator's color and
         * visibility from the presenter.
         */
        private val progressHolder by lazy { LoadingIndicator(itemView) }

        fun bind() {
            progressHolder.bind(vendorsPresenter)
        }
    }

    // </editor-fold>
}

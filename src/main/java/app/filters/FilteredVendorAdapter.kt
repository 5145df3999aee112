/*
 * Lists the vendors that match the current filters, with each row bound by a VendorViewHolder that
 * talks to the FiltersPresenter.
 */
package app.filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import resources.R

class FilteredVendorAdapter(
    private val presenter: FiltersPresenter,
    private val vendors: MutableList<Provider.Vendor>,
    reset: Boolean,
    private val noCoincidencesText: String,
) : RecyclerView.Adapter<VendorViewHolder>() {

    init {
        // An empty list gets a placeholder row unless reset is true, so a reset shows no rows
        // rather than the no-matches message.
        if (vendors.isEmpty() && !reset) {
            addNoCoincidencesItem()
        }
    }

    override fun getItemCount() = vendors.size

    fun addNoCoincidencesItem() {
        val vendor = Provider.Vendor().apply {
            clickable = false
            companyName = noCoincidencesText
        }
        // The placeholder is a non-clickable vendor whose companyName carries noCoincidencesText.
        // It is inserted at index 0 of the list passed in, so the caller's list changes too, and
        // each call adds one more placeholder.
        vendors.add(0, vendor)
    }

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        holder.bind(vendors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.monetize_branch_item_filter_list, parent, false)
        return VendorViewHolder(presenter, view)
    }
}

/*
 * Binds one vendor child row of an expandable recycler list. The view references are looked up
 * once, when the holder is built. Each bind then either fills in the logo, name and town and makes
 * the row clickable, or clears the click and shows only the placeholder text. A click hands the
 * vendor to the presenter's onVendorSelected. Rows are reused, so bind sets both the listener and
 * the visibility of all four views on every call. This way nothing from an earlier vendor is left
 * behind.
 */
package app.filters

import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.visible
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import resources.IdRes
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter

class VendorViewHolder(
        private val presenter: FiltersPresenter,
        itemView: View
) : ChildViewHolder(itemView) {

    /**
     * All four views are nullable and every use goes through ?., so a layout missing one of these
     * ids skips that view instead of crashing.
     */
    var logoImage: WWImageView? = null
    var nameText: TextView? = null
    var townText: TextView? = null
    var placeholderText: TextView? = null

    private val rootView: View

    init {
        rootView = itemView
        // The lookups run here once per holder, not on each bind.
        bindViews()
    }

    private fun bindViews() = with(itemView) {
        logoImage = findViewById(IdRes.vendorLogo)
        nameText = findViewById(IdRes.vendorName)
        townText = findViewById(IdRes.vendorTown)
        placeholderText = findViewById(IdRes.vendorPlaceholder)
    }

    fun setTownName(townName: String?) {
        townText?.text = townName
    }

    fun showPlaceholder() {
        logoImage?.invisible()
        nameText?.invisible()
        townText?.invisible()
        placeholderText?.visible()
    }

    fun showContent() {
        logoImage?.visible()
        nameText?.visible()
        townText?.visible()
        placeholderText?.invisible()
    }

    /**
     * Only clickable == true shows content; both false and null take the placeholder branch.
     */
    fun bind(vendor: Provider.Vendor) {
        if (vendor.clickable == true) {
            setClickHandler(vendor)
            setLogo(vendor.logo)
            setCompanyName(vendor.companyName)
            setTownName(vendor.townName)
            showContent()
        } else {
            // A reused holder may still carry the handler set for a clickable vendor, so it is
            // removed before the placeholder shows.
            rootView.setOnClickListener(null)
            showPlaceholder()
        }
    }

    fun setClickHandler(vendor: Provider.Vendor) {
        rootView.setOnClickListener { onVendorClicked(vendor, it) }
    }

    fun setLogo(url: String?) {
        // A null value or one that Patterns.WEB_URL rejects starts no image load, and the image a
        // reused row showed before is cleared.
        if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
            logoImage?.loadImageFromPath(url)
        } else logoImage?.let { Glide.with(it).clear(it) }
    }

    fun setCompanyName(companyName: String?) {
        nameText?.text = companyName
    }

    private fun onVendorClicked(vendor: Provider.Vendor, view: View) {
        presenter.onVendorSelected(vendor)
    }
}

package vendor.list

import android.graphics.drawable.Drawable
import androidx.viewpager.widget.ViewPager
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import databinding.VendorDispositionBinding
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.views.custom.ExpandableTextView
import app.ui.binding.VendorContentBinding

/** The disposition photo arrived: its placeholder gives way. */
internal class PhotoLoadSuccess(private val binding: VendorDispositionBinding) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) = binding.ivPlaceholderDisposition.gone()
}

/** The disposition photo could not be loaded: its placeholder stays. */
internal class PhotoLoadError(private val binding: VendorDispositionBinding) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) = binding.ivPlaceholderDisposition.visible()
}

/** An expanded snippet shows its whole text. */
internal object SnippetCollapsedProvider : () -> Boolean {
    override fun invoke() = true
}

/** A collapsed snippet shows its whole text once its vendor's snippet is expanded. */
internal class SnippetExpandedProvider(private val vendor: Provider.Vendor) : () -> Boolean {
    override fun invoke() = vendor.isVendorSnippetExpanded
}

/** The expand label was tapped: the vendor's snippet stays expanded and is shown whole. */
internal class ExpandClick(private val vendor: Provider.Vendor, private val view: ExpandableTextView) : () -> Unit {
    override fun invoke() {
        vendor.isVendorSnippetExpanded = true
        view.onExpandClick = null
        view.maxLines = Integer.MAX_VALUE
        view.text = vendor.companySummary
    }
}

/** Keeps the photo indicator on the page shown. */
internal class PageChange(private val binding: VendorContentBinding) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) = binding.imageIndicator.setSelection(position)
}

/*
 * Holds the views of one image grid item. Each setter records its value and updates the views at
 * once, with nothing deferred.
 */
package app.vendor.ui

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadDrawable
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.VendorTeamItemBinding

class ImageItemViewHolder(private val viewBinding: VendorTeamItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * These values are only read back inside their own setters.
     */
    private var imageUrl: String? = null
    private var iconUrl: String? = null
    private var checked: Boolean = false

    fun setChecked(value: Boolean) {
        checked = value
        viewBinding.ivCheck.visibleOrGone(checked)
    }

    fun setIconUrl(value: String?) {
        iconUrl = value
        viewBinding.ivIcon.loadDrawable(iconUrl)
    }

    fun setImageUrl(value: String?) {
        imageUrl = value
        // A null or empty URL counts as no image, so the icon, placeholder and add marker show.
        // They hide again once a non-empty URL is set.
        val isImageEmpty = imageUrl.isNullOrEmpty()
        viewBinding.ivIcon.visibleOrGone(isImageEmpty)
        viewBinding.ivPlaceholder.visibleOrGone(isImageEmpty)
        viewBinding.ivAdd.visibleOrGone(isImageEmpty)
        viewBinding.ivImage.loadUrl(imageUrl)
    }

    fun setTitle(value: String?) {
        viewBinding.titleView.text = value
    }
}

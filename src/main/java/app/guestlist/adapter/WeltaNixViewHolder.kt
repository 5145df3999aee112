package app.guestlist.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WeltaNixItemBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import resources.StringRes

/**
 *
 * ViewHolder for WeltaNix items in the RecyclerView.
 * This class is responsible for holding the views for each item and binding the data to those views.
 *
 * @param binding The view binding object for the WeltaNix item layout.
 */
@Suppress("TooManyFunctions")
class WeltaNixViewHolder(
    val binding: WeltaNixItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    // Holds the title text of the WeltaNix item
    var title: String? = null

    // Holds the subtitle text of the WeltaNix item
    var subtitle: String? = null

    // Holds the icon URL of the WeltaNix item
    var iconUrl: String? = null

    /**
     * Binds the title data to the corresponding View and sets its content description.
     *
     * @param value The title string.
     */
    fun bindTitle(value: String?) {
        // Stored before the view is updated so the description below reads this same value.
        title = value
        with(binding.tvHolderWeltaNixTitle) {
            text = value
            contentDescription = "${title.orEmpty()} ${resources.getString(StringRes.titleDescriptionSuffix)}"
        }
    }

    /**
     * Binds the subtitle data to the corresponding View.
     *
     * @param value The subtitle string.
     */
    fun bindSubtitle(value: String?) {
        // Kept on the holder alongside the view text so it can be read back later.
        subtitle = value
        binding.tvHolderWeltaNixSubtitle.text = value
    }

    /**
     * Binds the icon URL to the corresponding View.
     *
     * @param value The icon URL string.
     */
    fun bindIcon(value: String?) {
        iconUrl = value
        // A null URL skips loading, but iconUrl is still overwritten with null above.
        value?.let {
            binding.ivHolderWeltaNixIcon.loadUrl(it)
        }
        if (value == null) binding.ivHolderWeltaNixIcon.setImageDrawable(null)
    }
}

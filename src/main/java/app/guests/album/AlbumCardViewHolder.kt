/*
 * Image tile holder: setting imageUrl loads that image, and a tap calls whatever onClick holds at
 * that moment.
 */
package app.guests.album

import androidx.recyclerview.widget.RecyclerView
import app.databinding.SingleImageBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class AlbumCardViewHolder(private val binding: SingleImageBinding) : RecyclerView.ViewHolder(binding.root) {
    var imageUrl: String? = null
        set(value) {
            field = value
            // A null value keeps the image that was loaded before.
            value?.let { binding.image.loadUrl(it) }
        }

    var onClick: (() -> Unit)? = null

    init {
        // Reads onClick at tap time, so rebinding a holder needs no new listener.
        binding.image.setOnClickListener { onClick?.invoke() }
    }
}

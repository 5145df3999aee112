/*
 * Holds the image card layout and loads a big and a small image into it from URLs. Each loader
 * sends its URL to the matching image view and remembers the URL it was given.
 */
package app.websites.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageCardBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class ImageCardViewHolder(val viewBinding: ImageCardBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    private var bigImageUrl: String? = null
    private var smallImageUrl: String? = null

    fun loadBigImage(value: String?) {
        viewBinding.run {
            bigImage.loadUrl(value)
            bigImageUrl = value
        }
    }

    fun loadSmallImage(value: String?) {
        viewBinding.run {
            smallImage.loadUrl(value)
            smallImageUrl = value
        }
    }
}

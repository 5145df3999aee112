/*
 * Holds one dress image row; setting imageUrl stores the URL and loads it into the binding's image
 * view.
 */
package app.dresses2

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import app.databinding.DressItemBinding

class DressImageViewHolder(internal val viewBinding: DressItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL is stored but loads nothing, so the view keeps its previous image.
            value?.let {
                viewBinding.imgDress.loadUrl(value)
            }
        }
}

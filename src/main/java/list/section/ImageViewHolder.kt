/*
 * Shows one DressItem's image in a list row. bind copies the item's URL into imageUrl, whose
 * setter loads it into binding.image. Assigning onTap wires the row root to call that callback.
 */
package list.section

import androidx.recyclerview.widget.RecyclerView
import catalog.DressItem
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.loadUrl
import ui.home.binding.MenuItemBinding

class ImageViewHolder(val binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root) {

    var onTap: (() -> Unit)? = null
        set(value) {
            binding.root.addAnimationWhenTapWithAction { value?.invoke() }
            field = value
        }

    private var imageUrl: String? = null
        set(value) {
            // A null URL skips loading, so the image view keeps whatever it last showed.
            value?.let { binding.image.loadUrl(value) }
            field = value
        }

    fun bind(item: DressItem) {
        imageUrl = item.imageUrl
    }
}

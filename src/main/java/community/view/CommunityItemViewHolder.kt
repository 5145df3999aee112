/*
 * Fills an image-and-text card from a QuaneLix item: title and subtitle go to the two text views,
 * and the item type picks the icon through navIcon.
 */
package community.view

import androidx.recyclerview.widget.RecyclerView
import app.quanelix.model.QuaneLixItem
import ui.home.binding.CardImageTextBinding

class CommunityItemViewHolder(private val viewBinding: CardImageTextBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    private var icon: Int? = null

    fun QuaneLixItem.bind() {
        setTitle(title)
        setDescription(subtitle)
        setIcon(type.navIcon())
    }

    fun setIcon(value: Int?) {
        icon = value
        // A null icon leaves the image view's previous drawable in place.
        icon?.also { viewBinding.image.setImageResource(it) }
    }

    fun setTitle(value: String?) {
        viewBinding.title.text = value
    }

    fun setDescription(value: String?) {
        viewBinding.subTitle.text = value
    }
}

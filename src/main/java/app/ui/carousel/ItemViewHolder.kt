/*
 * Binds one item row and keeps its selection look in step: updateState sets the action label,
 * disables the action while selected, and passes the state to the indicator.
 */
package app.ui.carousel

import androidx.recyclerview.widget.RecyclerView
import app.resources2.StringResources
import com.bravatec.android.lib.android.extensions.loadUrl
import section.ItemModel
import ui.home.binding.ItemBinding

class ItemViewHolder(
    private val binding: ItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var imageUrl: String? = null

    fun ItemModel.bind() {
        setImage(imageUrl)
        setTitle(title)
        setDescription(description)
        // Rows bound here pass false; the horizontal section's click path passes true for the same
        // item.
        updateState(isSelected = isSelected, isInsideHorizontalRecyclerView = false)
    }

    fun setTitle(value: String?) {
        binding.title.text = value
    }

    fun setSubtitle(value: String?) {
        binding.action.text = value
    }

    fun setActionEnabled(value: Boolean) {
        binding.action.isEnabled = value
    }

    fun updateState(
        isSelected: Boolean,
        isInsideHorizontalRecyclerView: Boolean,
        onStateChange: (() -> Unit)? = null
    ) {
        val context = binding.action.context
        // Selected rows read itemSelected and cannot be tapped again; unselected rows read
        // selectItem.
        setSubtitle(context.getString(if (isSelected) StringResources.itemSelected else StringResources.selectItem))
        setActionEnabled(!isSelected)
        binding.stateIndicator.setState(isSelected, isInsideHorizontalRecyclerView, onStateChange)
    }

    private fun setDescription(value: String?) {
        binding.description.text = value
    }

    private fun setImage(value: String?) {
        // A null url skips loading and clears the image the view already shows.
        if (value != null) binding.image.loadUrl(value) else binding.image.setImageDrawable(null)
        // Kept after loading, null included, so it mirrors what the image view shows.
        imageUrl = value
    }
}

/*
 * RecyclerView holder for a section item. Binding loads the item's image URL into the icon view or
 * clears it, and a tap callback can be attached to the whole row through the root's
 * tap-with-animation helper.
 */
package guestlist.home.views

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.loadUrl
import app.guestlist.sections.model.SectionItem
import ui.home.binding.GuestListItemBinding as GuestItemBinding

class GuestListItemHolder(
    private val viewBinding: GuestItemBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var tapCallback: (() -> Unit)? = null
    private var imageUrl: String? = null

    /**
     * Only the image comes from the item; the tap callback has to be set separately through
     * setOnTapCallback.
     */
    fun bind(item: SectionItem) {
        setImageUrl(item.imageUrl)
    }

    fun setImageUrl(imageUrl: String?) {
        // A null URL clears the image view, so a reused holder does not keep the image it showed
        // before.
        if (imageUrl != null) {
            viewBinding.imgIcon.loadUrl(imageUrl)
        } else {
            Glide.with(viewBinding.imgIcon).clear(viewBinding.imgIcon)
        }
        this.imageUrl = imageUrl
    }

    fun setOnTapCallback(callback: (() -> Unit)?) {
        with(viewBinding.root) {
            // The wired action reads the callback with a safe call, so a null callback makes taps
            // invoke nothing.
            addAnimationWhenTapWithAction { callback?.invoke() }
        }
        this.tapCallback = callback
    }
}

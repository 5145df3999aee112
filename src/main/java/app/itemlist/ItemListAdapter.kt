/*
 * Shows a fixed list of post-signup items, inflating one row per item. Each row hides its title or
 * subtitle when empty and falls back to a tinted placeholder when the item has no image. It
 * forwards the item's url and click tracking to the optional callback only when the item has a
 * url. Rows are recycled, so bind resets the colour filter and click listener on every call.
 */
package app.itemlist

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import designsystem.ColorRes
import designsystem.DefaultResources
import listbinding.ItemBinding
import postsignup.PostSignupItem
import postsignup.PostSignupLayer

class ItemListAdapter(
    private val itemList: List<PostSignupItem>,
    private val onItemClick: ((String, PostSignupLayer.TrackingEvent?) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ItemViewHolder(val viewBinding: ItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: PostSignupItem) {
            item.image?.let {
                // Clearing the filter matters because a recycled row may still carry the
                // placeholder tint.
                viewBinding.imageView.clearColorFilter()
                viewBinding.imageView.setImageResource(it)
            } ?: {
                viewBinding.imageView.setPlaceholderImage()
            }()
            viewBinding.titleView.apply {
                if (!item.title.isNullOrEmpty()) {
                    visible()
                    text = item.title
                } else gone()
            }
            viewBinding.subtitleView.apply {
                if (!item.subtitle.isNullOrEmpty()) {
                    visible()
                    text = item.subtitle
                } else gone()
            }
            viewBinding.root.apply {
                val url = item.url
                if (url != null) {
                    // The listener is reset on both branches, so a recycled row whose new item has
                    // no url stops firing the previous item's callback.
                    setOnClickListener(null)
                    setSafeOnClickListener { onItemClick?.invoke(url, item.clickTracking) }
                } else setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        // Only ItemViewHolder is ever created here, so this check passes for every row.
        if (viewHolder is ItemViewHolder) {
            viewHolder.bind(itemList[index])
        }
    }

    // Tinted fallback icon for items without an image
    private fun ImageView.setPlaceholderImage() {
        setImageResource(DefaultResources.placeholderImage)
        // SRC_IN repaints the icon's opaque pixels in the placeholder colour.
        setColorFilter(
            context.color(ColorRes.placeholder),
            PorterDuff.Mode.SRC_IN
        )
    }
}

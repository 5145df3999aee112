/*
 * Shows a mixed list of four item kinds, each mapped to its own view type, holder and bind method.
 * getItemViewType picks the type from the item's subtype. onCreateViewHolder inflates the matching
 * binding. onBindViewHolder checks the holder and the item and dispatches to the bind method for
 * that pair. The item list is fixed at construction and only read, so the row count and order
 * never change inside the adapter.
 */
package app.guestlist.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.multitype.model.MultiTypeItem
import app.guestlist2.AvatarViewHolder
import app.guestlist2.CaptionViewHolder
import app.guestlist2.IconViewHolder
import app.guestlist2.TextViewHolder
import app.resources2.IntResources
import generic.GenericViewHolder
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import ui.home.binding.AvatarItemBinding
import ui.home.binding.CaptionItemBinding
import ui.home.binding.IconItemBinding
import ui.home.binding.TextItemBinding

class MultiTypeAdapter(private val items: List<MultiTypeItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created from the first parent's context and reused for every later row.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // As an expression this when must cover every MultiTypeItem subtype, so adding a subtype
        // forces a view type here.
        return when (items[position]) {
            is MultiTypeItem.AvatarItem -> IntResources.avatarViewType
            is MultiTypeItem.CaptionItem -> IntResources.captionViewType
            is MultiTypeItem.IconItem -> IntResources.iconViewType
            is MultiTypeItem.TextItem -> IntResources.textViewType
        }
    }

    fun bindSimpleItem(holder: TextViewHolder, item: MultiTypeItem.TextItem) {
        holder.text = item.text
        // Click handlers are set on each bind, so a recycled row calls the current item's action.
        holder.itemView.setSafeOnClickListener {
            item.onClick()
        }
    }

    fun bindTitleItem(holder: AvatarViewHolder, item: MultiTypeItem.AvatarItem) {
        holder.name = item.name
        holder.color = item.color
        holder.imageUrl = item.imageUrl
    }

    fun bindClickableItem(holder: IconViewHolder, item: MultiTypeItem.IconItem) {
        holder.icon = item.icon
        holder.title = item.title
        holder.itemView.setSafeOnClickListener {
            item.onClick()
        }
        holder.iconVisible = item.iconVisible
    }

    fun bindDescriptionItem(holder: CaptionViewHolder, item: MultiTypeItem.CaptionItem) {
        holder.caption = item.caption
    }

    /**
     * If the holder and item kinds do not match, or the holder is a GenericViewHolder, the row is
     * left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (holder) {
            is TextViewHolder -> (item as? MultiTypeItem.TextItem)?.let { bindSimpleItem(holder, it) }
            is CaptionViewHolder -> (item as? MultiTypeItem.CaptionItem)?.let { bindDescriptionItem(holder, it) }
            is IconViewHolder -> (item as? MultiTypeItem.IconItem)?.let { bindClickableItem(holder, it) }
            is AvatarViewHolder -> (item as? MultiTypeItem.AvatarItem)?.let { bindTitleItem(holder, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return when (viewType) {

            IntResources.avatarViewType -> AvatarViewHolder(AvatarItemBinding.inflate(layoutInflater, parent, false))
            IntResources.captionViewType -> CaptionViewHolder(CaptionItemBinding.inflate(layoutInflater, parent, false))
            IntResources.iconViewType -> IconViewHolder(IconItemBinding.inflate(layoutInflater, parent, false))
            IntResources.textViewType -> TextViewHolder(TextItemBinding.inflate(layoutInflater, parent, false))
            // Any other view type is a layout resource inflated as is
            else -> GenericViewHolder(layoutInflater.inflate(viewType, parent, false))
        }
    }

}

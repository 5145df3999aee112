/*
 * RecyclerView adapter that shows ItemModel entries as template cards and reports the tapped
 * item's id through an optional callback. The backing list is replaced wholesale by replaceItems.
 * The inflater is created lazily from the first parent view and reused afterwards.
 */
package invitation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.carousel.ItemViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import model.ItemModel
import ui.home.binding.InvitationTemplateItemBinding

class InvitationTemplateAdapter(private val items: MutableList<ItemModel> = mutableListOf()) :
    RecyclerView.Adapter<ItemViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Ids come straight from each item's id; RecyclerView only uses them when stable ids are
     * enabled on the adapter.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    lateinit var layoutInflater: LayoutInflater

    fun replaceItems(items: List<ItemModel>) {
        this.items.clear()
        this.items.addAll(items)
    }

    var onItemClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The inflater is built once, on the first view holder, and reused for every later one.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return ItemViewHolder(
            InvitationTemplateItemBinding.inflate(layoutInflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The tap handler captures this item's id at bind time and does nothing if no callback is
        // set.
        holder.itemView.addAnimationWhenTapWithAction {
            onItemClick?.invoke(item.id)
        }
    }
}

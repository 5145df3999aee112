/*
 * Adapts a mutable InboxItem list to a RecyclerView. It creates one full-width
 * ConversationItemView per holder and binds each row through the holder's bindConversation.
 * setItems replaces the whole list and redraws every row, and row taps report the item id through
 * onItemClick.
 */
package app.inbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import views.ConversationItemView
import inboxmodel.InboxItem

class InboxAdapter(
    private val items: MutableList<InboxItem>  = mutableListOf()
) : RecyclerView.Adapter<ConversationViewHolder>() {

    private lateinit var inflater: LayoutInflater

    /**
     * Read at tap time, so a callback set after binding still receives taps.
     */
    var onItemClick: ((String) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        inflater = LayoutInflater.from(parent.context)

        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT

        return ConversationViewHolder(ConversationItemView(parent.context).apply {
            // Full width, with the height taken from the content.
            layoutParams = RecyclerView.LayoutParams(match, wrap)
        })
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val item = items[position]

        with(holder) { item.bindConversation() }

        holder.itemView.addAnimationWhenTapWithAction {
            onItemClick?.invoke(item.id)
        }
    }

    fun setItems(items: List<InboxItem>) {
        this.items.apply {
            clear()
            addAll(items)
        }
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

}

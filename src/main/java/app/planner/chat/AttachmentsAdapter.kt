/*
 * Lists attachment uploads as upload views and turns taps into retry or cancel callbacks keyed by
 * adapter position. The list is replaced wholesale through setItems, which redraws every row. A
 * tap on a failed row resets that item and rebinds it before the retry listener fires. Removing or
 * updating items after a callback is left to the listener's owner.
 */
package app.planner.chat

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.chat.messages.AttachmentProcess
import app.resources.DimenResources
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import widgets.InboxConversationAttachmentUploadView

class AttachmentsAdapter(
    private val items: MutableList<AttachmentProcess.Upload> = arrayListOf()
) : RecyclerView.Adapter<AttachmentViewHolder>() {

    var onRetryListener: ((Int) -> Unit)? = null
    var onCancelListener: ((Int) -> Unit)? = null

    /**
     * Ids come from the item's hashCode, so items that hash alike share an id.
     */
    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun getItemCount(): Int = items.size

    /**
     * The adapter keeps its own list and copies the given items into it, so later changes to the
     * caller's list are not seen.
     */
    fun setItems(items: List<AttachmentProcess.Upload>) {
        this.items.clear()
        this.items += items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // Taps only act on failed uploads; the item is cleared to zero progress and rebound first,
        // so the row shows the retry before the listener runs.
        holder.itemView.setSafeOnClickListener {
            if (item.isFailure) {
                item.isFailure = false
                item.progress = 0
                holder.bind(item)
                onRetryListener?.invoke(position)
            }
        }
        (holder.itemView as InboxConversationAttachmentUploadView).setOnCancel { onCancelListener?.invoke(position) }
    }

    /**
     * Each row is a fixed-width upload view, with its height set by its content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        return AttachmentViewHolder(InboxConversationAttachmentUploadView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                context.resources.getDimensionPixelOffset(DimenResources.uploadItemWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }

}

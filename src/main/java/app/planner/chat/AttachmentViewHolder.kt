/*
 * Shows one upload's file name, progress and failure state on its row view, re-read from the item
 * on every bind.
 */
package app.planner.chat

import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.AttachmentProcess
import widgets.InboxConversationAttachmentUploadView

class AttachmentViewHolder(itemView: InboxConversationAttachmentUploadView) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: AttachmentProcess.Upload) = with(itemView as InboxConversationAttachmentUploadView) {
        setFileName(item.file.name)
        // Progress is capped at 99 until the upload has an id
        val maxProgress = if (item.id == null) 99 else 100
        // With no id and progress 100, minOf(99, 100) shows 99; once an id is set, the cap becomes
        // 100.
        setProgress(minOf(maxProgress, item.progress))
        setFailure(item.isFailure)
    }

}

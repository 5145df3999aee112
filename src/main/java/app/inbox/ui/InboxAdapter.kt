/*
 * Feeds a RecyclerView with a mixed inbox list of PaginationItem entries: an empty-inbox header,
 * conversation rows, titled info items, a retry row and a fallback row for anything else.
 * getItemViewType maps each item class to a number, onCreateViewHolder builds the matching holder
 * for that number, and onBindViewHolder binds it and checks pagination whenever a conversation row
 * is bound. The single mutable itemList is edited in place by setItems, replaceItems,
 * removeConversations, updateReadState and placeConversation, each of which then notifies the
 * RecyclerView. The one InboxState is handed to the header and to every conversation holder, so
 * all of them follow the same edit flag.
 */
package app.inbox.ui

import holders.ErrorViewHolderFactory
import holders.ViewHolderFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.base.interfaces.pagination.Pagination
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import app.inbox.databinding.BasicInfoItemBinding
import app.inbox.databinding.InboxHomeHeaderBinding
import inbox2.InboxState
import views.ConversationItemView
import list.adapter.BaseListAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import list.model.ListItem

internal class InboxAdapter(
    override val itemList: MutableList<PaginationItem> = mutableListOf(),
    override val onRunPagination: () -> Unit,
    private val inboxHomeHeader: InboxState,
    private val onNewMessageClick: () -> Unit,
    private val onConversationClick: (String, Int) -> Unit,
    private val onConversationLongClick: (InboxResponse.Conversation) -> Unit,
    private val onRetry: () -> Unit
) : BaseListAdapter(), Pagination {

    /**
     * Set in onAttachedToRecyclerView so that reset can scroll; it stays null until the adapter is
     * attached.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount() = itemList.size

    /**
     * Conversations use their id as a stable id, and every other item reports NO_ID.
     */
    override fun getItemId(position: Int) =
        (itemList[position] as? InboxResponse.Conversation)?.id?.toLong()
            ?: RecyclerView.NO_ID

    override fun getItemViewType(position: Int): Int {
        val item = itemList[position]
        // These numbers must match the branches in onCreateViewHolder. An EmptyInboxItem gets 0,
        // which builds the header holder, and any unlisted item gets -1 and the generic factory.
        return when {
            item is InboxItem.EmptyInboxItem -> 0
            item is InboxResponse.Conversation -> 1
            item is InboxItem.TitledInboxItem -> 2
            item is PaginationItem.Retry -> -2
            else -> -1
        }
    }

    override fun clear() {
        itemList.clear()
        notifyDataSetChanged()
    }

    override fun <T : ListItem> setItems(newItemList: List<T>) {
        itemList.clear()
        // Entries that are not PaginationItem are silently dropped.
        itemList.addAll(newItemList.mapNotNull { it as? PaginationItem })
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList[position]

        // The header holder only refreshes its action state and never reads its item.
        if (holder is InboxHomeHeaderViewHolder) {
            holder.updateActionState()
        } else if (holder is ConversationViewHolder) {
            // The pagination check runs on every conversation bind, given the last index and the
            // bound position.
            runPagination(itemList.lastIndex, position)
            (item as? InboxResponse.Conversation)?.let { conversation ->
                holder.bind(conversation, onConversationClick, onConversationLongClick)
            }
        } else if (holder is BasicInfoViewHolder) {
            (item as? InboxItem.TitledInboxItem)?.let { emptyInboxItem ->
                holder.bind(emptyInboxItem.title, emptyInboxItem.subtitle, emptyInboxItem.icon)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                val binding = InboxHomeHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                InboxHomeHeaderViewHolder(
                    inboxHomeHeader = inboxHomeHeader,
                    onNewMessageClick = onNewMessageClick,
                    viewBinding = binding
                )
            }
            1 -> {
                // The row is built in code rather than inflated, so layout params are set here to
                // fill the width and wrap the height.
                val conversationItemView = ConversationItemView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
                ConversationViewHolder(inboxHomeHeader, conversationItemView)
            }
            2 -> {
                val binding = BasicInfoItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                BasicInfoViewHolder(binding)
            }
            -2 -> ErrorViewHolderFactory.create(parent, onRetry)
            else -> ViewHolderFactory.create(parent)
        }

    /**
     * Removes the loading row, inserts the retry row, then scrolls to the last index so the end of
     * the list is in view.
     */
    override fun reset() {
        removeLoading()
        insertRetry()
        recyclerView?.scrollToPosition(itemList.lastIndex)
    }

    override fun <T : ListItem> replaceItems(newItemList: List<T>) {
        removeLoading()
        removeRetry()
        // New items are appended only after removing any whose conversation id matches an item
        // already listed, so a repeated page adds no duplicate rows.
        itemList.addAll(removeMatching(newItemList.mapNotNull { it as? PaginationItem }.toMutableList()))
        notifyDataSetChanged()
    }

    fun findConversationById(conversationId: Int): InboxResponse.Conversation? {
        return itemList.firstOrNull { item ->
            item is InboxResponse.Conversation && item.id == conversationId
        } as? InboxResponse.Conversation
    }

    fun getConversationCount(): Int {
        return itemList.filterIsInstance<InboxResponse.Conversation>().size
    }

    fun areAllConversationsSelected(): Boolean {
        val conversations = itemList.filterIsInstance<InboxResponse.Conversation>()
        // An empty inbox counts as not all selected.
        return conversations.isNotEmpty() && conversations.all { it.isSelected }
    }

    fun removeConversations(
        itemIdsToRemoveList: List<Int>,
        emptyView: () -> InboxItem.TitledInboxItem,
        decreaseMessageCount: () -> Unit
    ) {
        // This snapshot is searched by id while itemList itself is being modified.
        var conversations = itemList.filterIsInstance<InboxResponse.Conversation>()

        itemIdsToRemoveList.forEach { conversationId ->
            val conversationToRemove = conversations.firstOrNull { conversation ->
                conversation.id == conversationId
            }

            // An unknown id finds nothing, and a repeated id fails the second remove, so
            // decreaseMessageCount runs once per conversation actually removed.
            conversationToRemove?.let { conversation ->
                if (itemList.remove(conversation)) {
                    decreaseMessageCount()
                }
            }
        }
        // Recounts after removal; if no conversations remain, the placeholder from emptyView is
        // appended.
        conversations = itemList.filterIsInstance<InboxResponse.Conversation>()
        if (conversations.isEmpty()) {
            itemList.add(emptyView())
        }
        notifyDataSetChanged()
    }

    /**
     * Removes from [items] every item whose conversation id (or lack of one) matches an item
     * already in the list, and returns [items].
     */
    private fun removeMatching(items: MutableList<PaginationItem>): MutableList<PaginationItem> {
        val itemsToRemove = mutableListOf<PaginationItem>()
        for (newItem in items) {
            for (oldItem in itemList) {
                val a = (newItem as? InboxResponse.Conversation)?.id
                val b = (oldItem as? InboxResponse.Conversation)?.id
                // Two non-conversation items both give null and so match. For example, a new Retry
                // item is dropped whenever the list already holds the header.
                if (a == b) {
                    itemsToRemove.add(newItem)
                }
            }
        }
        items.removeAll(itemsToRemove)
        return items
    }

    fun updateReadState(itemIdsToUpdateList: List<Int>, isRead: Boolean) {
        val conversations = itemList.filterIsInstance<InboxResponse.Conversation>()

        itemIdsToUpdateList.forEach { conversationId ->
            conversations.firstOrNull { it.id == conversationId }?.apply {
                read = isRead
                // Marking unread always sets the count to 1, whatever it was before.
                unreadMessagesCount = if (isRead) 0 else 1
            }
        }
        notifyDataSetChanged()
    }

    fun placeConversation(newItem: PaginationItem, onPlaced: ((Int) -> Unit)?) {
        // If an equal item is already listed, it is removed first and its old position is
        // notified, so placing an existing conversation moves it.
        itemList.indexOf(newItem).takeIf { previousIndex ->
            previousIndex > -1 && itemList.remove(newItem)
        }?.also(this::notifyItemRemoved)

        // Only the first titled empty-state item is removed, because a real entry is about to
        // appear.
        val emptyStateIndex = itemList.indexOfFirst { item ->
            item is InboxItem.TitledInboxItem
        }.takeIf { index ->
            index in itemList.indices
        }
        if (emptyStateIndex != null) {
            itemList.removeAt(emptyStateIndex)
            this.notifyItemRemoved(emptyStateIndex)
        }

        // The new item takes the first conversation's position, which puts it above all
        // conversations. With the header at 0 and conversations from 1, it is inserted at 1.
        val itemIndex = itemList.indexOfFirst { item ->
            item is InboxResponse.Conversation
        }.takeIf { index ->
            index in itemList.indices
        }?.also { index ->
            itemList.add(index, newItem)
            notifyItemInserted(index)
            onPlaced?.invoke(index)
        }
        // With no conversation in the list, the item is appended at the end instead, and onPlaced
        // receives that last index.
        if (itemIndex == null) {
            itemList.add(newItem)
            notifyItemInserted(itemList.lastIndex)
            onPlaced?.invoke(itemList.lastIndex)
        }
    }

    companion object
}

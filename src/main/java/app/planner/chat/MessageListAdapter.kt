/*
 * Feeds a RecyclerView from a mutable list of chat items, choosing a view holder from each item's
 * itemType number and binding the matching item subtype into it. New items are appended through
 * addItems, which redraws the whole list and can scroll to the end using the RecyclerView captured
 * when the adapter is attached. Margins and padding come from a dimension resource read lazily
 * through that same RecyclerView. URL clicks and action-button clicks are forwarded to the two
 * public listener properties.
 */
package app.planner.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import generic.GenericViewHolder
import app.chat.messages.AmountChatItem
import app.chat.messages.AvatarChatItem
import app.chat.messages.BasicChatItem
import app.chat.messages.ChatItem
import app.chat.messages.EventChatItem
import app.chat.messages.FileChatItem
import app.chat.messages.PaymentChatItem
import app.chat.messages.TextChatItem
import app.chat.ui.FileMessageView
import app.chat.ui.EventDetailsCard as MessageNeutralView
import app.chat.ui.TextMessageView as MessageBubbleView
import app.resources.DimenResources
import resources.LayoutResources
import timestamp.TimestampViewHolder
import java.util.Date
import widgets.AmountCard
import widgets.ChatMessageView

class MessageListAdapter(
  val itemList: MutableList<ChatItem> = mutableListOf(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * The lazy value is cached on first read, so if recyclerView is still null at that point the
   * padding stays 0 for the adapter's lifetime, even after it is attached.
   */
  private val horizontalPadding by lazy { recyclerView?.context?.resources?.getDimension(DimenResources.horizontalPadding)?.toInt() ?: 0 }
  /**
   * Integer division, so a horizontal padding of 17 gives a vertical padding of 8.
   */
  private val verticalPadding by lazy { horizontalPadding / 2 }
  /**
   * Assigned in onAttachedToRecyclerView and never reset, so scrolling and padding lookups depend
   * on the adapter having been attached.
   */
  private var recyclerView: RecyclerView? = null

  /**
   * Null when the list is empty.
   */
  fun getLastItem(): ChatItem? = itemList.lastOrNull()

  // Items that were not sent by the current user
  fun getAvatarItems(): List<AvatarChatItem> = itemList
      .filterIsInstance<AvatarChatItem>()
      .filterNot { it.isUserSender }

  /**
   * Null when no avatar item came from another user.
   */
  fun getLastAvatarItem(): AvatarChatItem? = getAvatarItems().lastOrNull()

  override fun getItemCount(): Int {
    return itemList.size
  }

  override fun getItemViewType(position: Int): Int {
    // The returned number must match a case in onCreateViewHolder (0 to 5); any other value gets a
    // GenericViewHolder, which onBindViewHolder leaves unbound.
    return itemList[position].itemType
  }

  fun addItems(items: List<ChatItem>, scroll: Boolean = true) {
    itemList.addAll(items)
    // Every row is rebound, not just the appended range.
    notifyDataSetChanged()

    // Scrolling runs after the change notification, so the last index already includes the new
    // items.
    if (scroll)
      scrollToLastItem()
  }

  private fun bindTimestamp(holder: TimestampViewHolder, item: ChatItem) {
    // Items that are not BasicChatItem bind a null date.
    holder.bind((item as? BasicChatItem)?.timestamp?.let { Date(it) })
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)

    this.recyclerView = recyclerView
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = itemList[position]
    // The holder type decides which item subtype is expected; if the item at this position has
    // another type, the safe cast yields null and the row keeps whatever it showed before.
    when (holder) {
      is TimestampViewHolder -> bindTimestamp(holder, item)

      is NeutralMessageHolder -> (item as? EventChatItem)?.let { holder.bind(it) }

      is TextMessageHolder -> (item as? TextChatItem)?.let { holder.bind(it) }

      is FileMessageHolder -> (item as? FileChatItem)?.let { holder.bind(it) }

      is ActionMessageHolder -> (item as? PaymentChatItem)?.let { holder.bind(it) }

      is AmountMessageHolder -> (item as? AmountChatItem)?.let { holder.bind(it) }

      else -> {}
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> TimestampViewHolder(parent.context)
      1 -> {
        val view = MessageNeutralView(parent.context)
        // Event cards get a top margin of 0 but keep the side and bottom margins.
        view.applyMessageLayoutParams(noTopPadding = true)
        NeutralMessageHolder(view)
      }
      2 -> {
        val view = MessageBubbleView(parent.context)
        view.applyPaddingLayout()
        TextMessageHolder(view)
      }
      3 -> {
        val view = FileMessageView(parent.context)
        view.applyPaddingLayout()
        FileMessageHolder(view)
      }
      4 -> {
        val view = ChatMessageView(parent.context)
        view.applyPaddingLayout()
        ActionMessageHolder(view)
      }
      5 -> {
        val view = AmountCard(parent.context)
        view.applyMessageLayoutParams()
        AmountMessageHolder(view)
      }
      else -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(LayoutResources.item, parent, false)
        GenericViewHolder(view)
      }
    }
  }

  /**
   * Spacing is applied as outer margins, e.g. with a horizontal padding of 16 this gives margins
   * of 16, 8, 16, 8, or 16, 0, 16, 8 when noTopPadding is true.
   */
  private fun ViewGroup.applyMessageLayoutParams(noTopPadding: Boolean = false) {
    layoutParams = ConstraintLayout.LayoutParams(
      ConstraintLayout.LayoutParams.MATCH_PARENT,
      ConstraintLayout.LayoutParams.WRAP_CONTENT,
    ).apply {
      setMargins(
        horizontalPadding,
        (if (noTopPadding) null else verticalPadding) ?: 0,
        horizontalPadding,
        verticalPadding,
      )
    }
  }

  /**
   * Unlike applyMessageLayoutParams, spacing goes inside the view as padding, so the view's
   * background spans the full width.
   */
  private fun ViewGroup.applyPaddingLayout() {
    layoutParams = ConstraintLayout.LayoutParams(
      ConstraintLayout.LayoutParams.MATCH_PARENT,
      ConstraintLayout.LayoutParams.WRAP_CONTENT,
    )

    setPadding(
      horizontalPadding,
      verticalPadding,
      horizontalPadding,
      verticalPadding,
    )

    // Lets child content draw into the padding area instead of being clipped at it.
    clipToPadding = false
  }

  fun scrollToLastItem() {
    // Does nothing until the adapter has been attached to a RecyclerView.
    recyclerView?.scrollToPosition(itemList.lastIndex)
  }

  /**
   * Copies the item's sender, time, seen, online, avatar and name fields onto the view, then also
   * passes the message, sender flag, name and raw timestamp to bindMessage.
   */
  inner class TextMessageHolder(itemView: MessageBubbleView) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: TextChatItem) {
      (itemView as MessageBubbleView).apply {
        setUserSender(item.isUserSender)
        setTimestamp(item.timestamp.let { Date(it) })
        setSeenStatus(item.hasBeenSeen)
        setUserOnline(item.isUserOnline)
        message = item.message
        setAvatarUrl(item.userAvatarUrl)
        setSenderName(item.senderName)
        // The listener is copied at bind time, so assigning urlClickListener later only reaches
        // rows that are bound afterwards.
        onMessageUrlClick = this@MessageListAdapter.urlClickListener
        bindMessage(
          this,
          item.message,
          item.isUserSender,
          item.senderName,
          item.timestamp,
        )
      }
    }
  }
  inner class FileMessageHolder(itemView: FileMessageView) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: FileChatItem) {
      (itemView as? FileMessageView)?.apply {
        setUserSender(item.isUserSender)
        setTimestamp(item.timestamp.let { Date(it) })
        setSeenStatus(item.hasBeenSeen)
        setUserOnline(item.isUserOnline)
        fileName = item.fileName
        setAvatarUrl(item.userAvatarUrl)
        setSenderName(item.senderName)
        // The attachment click is wired to the URL listener together with this item's
        // attachmentUrl.
        setAttachmentClickListener(this@MessageListAdapter.urlClickListener, item.attachmentUrl)
        bindMessage(
          this,
          this.fileName,
          item.isUserSender,
          item.senderName,
          item.timestamp,
        )
      }
    }
  }

  inner class NeutralMessageHolder(itemView: MessageNeutralView) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: EventChatItem) {
      (itemView as MessageNeutralView).apply {
        title = item.title
        eventDate = item.eventDate
        guestsCount = item.guestsCount
        // A null message clears the view's current message.
        message = item.message ?: ""
      }
    }
  }

  /**
   * Sets the card's title and message properties, then passes the same two values to applyTo, with
   * the message first.
   */
  inner class AmountMessageHolder(itemView: AmountCard) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: AmountChatItem) {
      (itemView as? AmountCard)?.apply {
        amountTitle = item.amountTitle
        amountMessage = item.amountMessage
        applyTo(
          item.amountMessage,
          item.amountTitle,
        )
      }
    }
  }

  inner class ActionMessageHolder(itemView: ChatMessageView) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: PaymentChatItem) {
      (itemView as? ChatMessageView)?.apply {
        userSender = item.isUserSender
        setTimestamp(item.timestamp.let { Date(it) })
        setSeenStatus(item.hasBeenSeen)
        isOnline = item.isUserOnline
        amountMessage = item.amountMessage
        action = item.action
        message = item.message
        setAvatarUrl(item.userAvatarUrl)
        setSenderName(item.senderName)
        onMessageUrlClick = this@MessageListAdapter.urlClickListener
        // Unlike the URL listener, actionClickListener is read when the button is clicked, so a
        // listener set after binding still receives the click, and a null listener ignores it.
        onActionButtonClick = {
          this@MessageListAdapter.actionClickListener?.invoke(
            item.conversationId,
            item.paymentId,
            item.receiverName,
            item.formattedAmount,
          )
        }
        applyTo(
          this,
          item.amountMessage,
          item.message,
          item.timestamp,
        )
      }
    }
  }

  /**
   * Shared by text, file and payment rows; each row takes the value the property holds when that
   * row is bound.
   */
  var urlClickListener: ((String) -> Unit)? = null

  /**
   * Receives the ids and display values of the payment item whose action button was clicked.
   */
  var actionClickListener: ((conversationId: Int, paymentId: Int, receiverName: String, formattedAmount: String) -> Unit)? = null

  companion object
}

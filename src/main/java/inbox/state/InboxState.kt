/*
 * Sealed set of results the inbox can report: a loaded inbox, a single message, and id lists for
 * loaded, removed or unarchived conversations, loaded messages, and conversations with a
 * pending-message count.
 */
package inbox.state

import list.model.ListItem
import listitems.ListItemsSource
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

sealed class InboxState {
    /**
     * Also acts as a ListItemsSource, so the loaded conversations can go to list code that expects
     * that interface.
     */
    class InboxLoaded(val inbox: InboxResponse) : InboxState(), ListItemsSource {
        override fun getConversationItems(): List<ListItem> {
            return inbox.conversations
        }
    }

    class MessageLoaded(val message: ConversationResponse.Message) : InboxState()

    class ConversationIdsLoaded(val idList: List<Int>) : InboxState()
    class MessageIdsLoaded(val idList: List<Int>) : InboxState()

    class ConversationIdsRemoved(val idList: List<Int>) : InboxState()
    class ConversationIdsUnarchived(val idList: List<Int>) : InboxState()
    /**
     * pendingMessages is nullable, so a count may be absent while the ids are still given.
     */
    class ConversationIdsWithCount(val idList: List<Int>, val pendingMessages: Int?) : InboxState()
    class ConversationIdsWithCountUpdated(val idList: List<Int>, val pendingMessages: Int?) :
        InboxState()
}

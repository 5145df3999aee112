package inboxcontract

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

/** What the inbox screen and its search ask of the inbox: load the conversations, or those matching a text, and follow the result. */
interface InboxContract {
    val state: LiveData<ViewState>

    fun loadInbox()

    fun search(text: String)
}

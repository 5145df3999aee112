package inboxcontract

import androidx.lifecycle.LiveData
import app.ui.list.ListContract
import com.bravatec.android.lib.base.classes.ViewState

/** What the inbox screen and its search ask of the inbox: load the conversations, or those matching a text, and follow the result. */
interface InboxContract : ListContract {
    val state: LiveData<ViewState>

    fun loadInbox()

    override fun search(text: String)
}

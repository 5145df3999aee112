/*
 * Combines the inbox state, contract, disposal and base view model interfaces into one API for the
 * inbox screen. It exposes a ViewState LiveData and queries for unread and selection status. It
 * adds the lifecycle hooks onResume and onPause. Its commands refresh, page, filter and open
 * conversations, and switch the screen between loading, empty, error, retry, folder and
 * conversation displays.
 */
package inbox2

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import inboxcontract.InboxContract

import app.rx.Disposer

import gm0.BaseViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject

import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

interface InboxView : InboxState, InboxContract, Disposer, BaseViewModel {

    override val state: LiveData<ViewState>

    /**
     * Declared again from InboxState with the same types.
     */
    override val conversationsState: BehaviorSubject<FolderChangeEvent?>

    override val category: InboxResponse.Category?

    override val countState: BehaviorSubject<Int?>

    val areAllSelectedUnread: Boolean

    fun onResume()

    fun onPause()

    val folderList: List<InboxResponse.Folder>?

    fun setSelectedCategory(category: InboxResponse.Category?)

    val unreadCount: Int

    fun refresh()

    fun showRetry()

    fun clearSelection()

    fun hasMore(): Boolean

    fun showEmpty()

    fun showError(code: Int, message: String)

    /**
     * With no arguments, paging starts again and there is no filter text.
     */
    fun updateFilter(reset: Boolean = true, inboxString: String? = null)

    fun openConversation(conversation: InboxResponse.Conversation)

    fun setLoading(loading: Boolean)

    fun getTitle(): String?

    fun showLoading()

    fun hideLoading()

    fun showConversations(conversations: List<InboxResponse.Conversation>)

    fun showFolders()

    fun showCategory(category: InboxResponse.Category)


}

/*
 * Loads the user's message groups through the use case on the IO scheduler and shows them on the
 * main thread as rows of the inherited list. A failed result and an empty group both take the same
 * path, which clears the rows and the stored messages. The stored messages back getMessage and
 * getCount, so both reflect the last load.
 */
package app.messages

import app.providers.MessagesView
import app.providers.ProvidersListFragment
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import navigation.TabHost
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import org.koin.android.ext.android.inject
import vendor.usecase.GetMessageGroupUseCase

/** The vendors hub's messages tab: the user's conversations with vendors (directory/messages). */
class MessagesFragment : ProvidersListFragment(), MessagesView {

    private val getMessageGroupUseCase: GetMessageGroupUseCase by inject()
    private var messages: List<MessageGroup.Message> = emptyList()

    fun getMessagesView(): MessagesView? = this

    fun reloadMessages() = refreshData()

    /** Loads the conversations again from the server. */
    override fun refreshData() {
        // The subscription is kept in disposables, so onCleared ends it. Errors raised by the
        // stream itself are only logged, and the list stays as it was.
        disposables.add(
            getMessageGroupUseCase.execute(MessageGroup::class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Success -> showMessages(result.value)
                        is Failure -> showEmpty()
                    }
                }, { Logger.d(it) })
        )
    }

    private fun showMessages(group: MessageGroup) {
        messages = group.items.orEmpty()
        if (messages.isEmpty()) return showEmpty()
        // The old rows are removed before new ones are added, so a reload does not stack rows.
        clearMessages()
        // The pending title, when not null, becomes the first row, placed before one row per
        // message.
        setSearchText(group.pendingMessages?.title)
        messages.forEach { addRow(it.title) }
    }

    override fun setSearchText(text: String?) {
        text?.let { addRow(it) }
    }

    override fun clearMessages() {
        list?.removeAllViews()
    }

    override fun showEmpty() {
        messages = emptyList()
        clearMessages()
    }

    /**
     * The position indexes only the stored messages, from 0 up to getCount() minus 1.
     */
    override fun getMessage(position: Int): MessageGroup.Message = messages[position]

    override fun getCount(): Int = messages.size

    override fun onCleared() = disposables.clear()

    companion object {
        fun newInstance(host: TabHost) = MessagesFragment()
    }
}

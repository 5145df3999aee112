package app.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.providers.MessagesView
import base.NativeScreenFragment
import base.NavigationListener
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import navigation.TabHost
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import org.koin.android.ext.android.inject
import vendor.usecase.GetMessageGroupUseCase

/** The vendors hub's messages tab: the user's conversations with vendors (directory/messages). */
class MessagesFragment : NativeScreenFragment(), NavigationListener, MessagesView {

    private val getMessageGroupUseCase: GetMessageGroupUseCase by inject()
    private val disposables = CompositeDisposable()
    private var messages: List<MessageGroup.Message> = emptyList()
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.providers_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.providersList)
        refreshData()
    }

    override fun onDestroyView() {
        disposables.clear()
        list = null
        super.onDestroyView()
    }

    fun getMessagesView(): MessagesView? = this

    fun reloadMessages() = refreshData()

    /** Loads the conversations again from the server. */
    fun refreshData() {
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
        clearMessages()
        setSearchText(group.pendingMessages?.title)
        messages.forEach { addRow(it.title) }
    }

    private fun addRow(text: String?) {
        val list = list ?: return
        val row = LayoutInflater.from(list.context).inflate(R.layout.providers_row, list, false) as TextView
        row.text = text
        list.addView(row)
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

    override fun getMessage(position: Int): MessageGroup.Message = messages[position]

    override fun getCount(): Int = messages.size

    override fun onCleared() = disposables.clear()

    override fun onNavigationReset() = refreshData()
    override fun onChangeTab() = super.onChangeTab()
    override fun onIsGoingToAddDeepScreen() = super.onIsGoingToAddDeepScreen()
    override fun onIsGoingToBeRemovedFromStack() = super.onIsGoingToBeRemovedFromStack()
    override fun onReturnFromScreen(tabResetInProgress: Boolean, isLastDeepScreen: Boolean) =
        super.onReturnFromScreen(tabResetInProgress, isLastDeepScreen)
    override fun onTabIsGoingToHide() = super.onTabIsGoingToHide()

    companion object {
        fun newInstance(host: TabHost) = MessagesFragment()
    }
}

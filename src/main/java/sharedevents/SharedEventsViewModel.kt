package sharedevents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.toast.Event

/**
 * One-shot events the inbox list shares with the screens around it: a snackbar to show, the
 * pending-messages count, a conversation to open (its url), and showing or hiding the bottom tabs.
 */
class SharedEventsViewModel : ViewModel() {
    val snackbarEvent = MutableLiveData<Event<Pair<Boolean, String>>>()
    val pendingMessagesEvent = MutableLiveData<Event<Int?>>()
    val openConversationEvent = MutableLiveData<Event<String>>()
    val showTabsEvent = MutableLiveData<Event<Boolean>>()
    val hideTabsEvent = MutableLiveData<Event<Boolean>>()
}

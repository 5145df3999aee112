/*
 * Holds launcher UI state as public LiveData fields, with no logic beyond a few starting values
 * and one screen-height helper. Fields whose type wraps a value in Event carry actions, and the
 * others carry current values that an observer reads as they stand.
 */
package app.ui.launcher

import android.content.Intent
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.imagepicker.ProfileImageType
import app.listupdate.MutableStateLiveData
import app.ui.toast.Event
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert

class LauncherViewModel : ViewModel() {
    /**
     * This is the index of the selected tab. It starts at 0 and is a plain var, so nothing is told
     * when it changes.
     */
    var selectedTab = 0

    val messageEvent = MutableStateLiveData<Event<String>>()
    val secondaryMessageEvent = MutableStateLiveData<Event<String>>()
    val title = MutableLiveData<String>()
    /**
     * The first part is required, and the second and third may be null.
     */
    val dialogData = MutableLiveData<Triple<String, String?, String?>>()
    val subtitle = MutableLiveData<String>()
    /** Whether the guests app card is offered; its card loads with this flag. */
    val guestsAppEnabled = MutableLiveData<Boolean>()
    val itemIds = MutableStateLiveData<Event<List<Int>>>()
    val visibilityEvent = MutableStateLiveData<Event<Boolean>>()
    val countEvent = MutableStateLiveData<Event<Int>>()
    val intentEvent = MutableStateLiveData<Event<Pair<Intent, ProfileImageType>>>()
    val enabledEvent = MutableStateLiveData<Event<Boolean>>()
    val dismissEvent = MutableStateLiveData<Event<Boolean>>()
    val message = MutableLiveData<String>()
    val badgeCount = MutableLiveData<Int>()

    /**
     * It starts at 4, so an observer has a limit before anything sets one.
     */
    val tabLimit = MutableLiveData<Int>().apply { value = 4 }
    val actionEvent = MutableStateLiveData<Event<Pair<String, String>>>()
    /**
     * It starts with a default-constructed Alert, so it always has a value.
     */
    val alertState = MutableStateLiveData(Alert())
    val loadingEvent = MutableStateLiveData<Event<Boolean>>()
    val backEvent = MutableLiveData<Event<Boolean>>()
    /**
     * The connectivity, sync and session flags all start as false.
     */
    val connectivityState = MutableStateLiveData(false)
    val syncState = MutableStateLiveData(false)
    val toggleEvent = MutableLiveData<Event<Pair<String, Boolean>>>()
    val sessionState = MutableStateLiveData(false)
    val counterEvent = MutableLiveData<Event<Pair<String, Int>>>()
    /**
     * Unlike the fields around it, this is a var, so a caller can replace the whole LiveData, and
     * observers of the old instance then get no further updates.
     */
    var editableState: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val scrollEvent = MutableStateLiveData<Event<Int>>()
    /**
     * Both are created on first access and have no starting value.
     */
    val textData by lazy { MutableLiveData<String>() }
    val flagData by lazy { MutableLiveData<Boolean>() }
    val closeEvent = MutableLiveData<Event<Boolean>>()
    val loadingState = MutableLiveData<Boolean>()
    val readyState = MutableLiveData<Boolean>()
    val enabledState = MutableLiveData<Boolean>()
    val openAppEvent = MutableStateLiveData<Event<Boolean>>()
    val redirectEvent = MutableStateLiveData<Event<Boolean>>()
    val permissionEvent = MutableStateLiveData<Event<Boolean>>()
    val refreshEvent = MutableStateLiveData<Event<Boolean>>()
    /**
     * The Boolean, the gateway data and the String are sent as one event, so they always arrive
     * together.
     */
    val authResultEvent =
        MutableStateLiveData<Event<Triple<Boolean, AuthJsGatewayData, String>>>()

    /** The home cards' list: laid out again, shown again, the guests app card to reload, pulled to refresh (checklist done). */
    val layoutChanged = MutableLiveData<Boolean>()
    val cardsVisibilityChanged = MutableLiveData<Boolean>()
    val reloadCards = MutableLiveData<Boolean>()
    val refreshCards = MutableLiveData<Boolean>()
    /** A two-button home card's buttons were tapped. */
    val primaryClickEvent = MutableLiveData<Event<Boolean>>()
    val secondaryClickEvent = MutableLiveData<Event<Boolean>>()

    /** The visible height the home cards are measured against: the screen's. */
    fun intValueForThreshold(): Int = Resources.getSystem().displayMetrics.heightPixels
}

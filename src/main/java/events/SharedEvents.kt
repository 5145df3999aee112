package events

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import app.ui.toast.ToastConfig
import org.json.JSONArray

/**
 * App-wide events that screens observe; one instance lives in the Koin root scope.
 */
class SharedEvents {
    private val httpErrors = MutableLiveData<Event<String>>()

    /** Failed HTTP calls, each serialized as JSON. */
    fun httpErrorEvents() = httpErrors

    private val accountToasts = MutableLiveData<Event<Boolean>>()

    /** An account change went through (the account was deactivated); the app shows a toast. */
    fun toastEvents() = accountToasts

    private val addImageToGallery = MutableLiveData<Event<Boolean>>()

    /** The answer to saving a shared image: true saves it to the gallery, false closes the layer. */
    fun addImageToGalleryEvent() = addImageToGallery

    private val openUrls = MutableLiveData<Event<String>>()

    /** A URL a screen asks the app to open. */
    fun openUrlEvent() = openUrls

    /** The same URL requests, as the checklist screens name them. */
    val urlEvent get() = openUrls

    /** The same URL requests, as the RSVP request screen names them (the new wedding website's address). */
    val eventData get() = openUrls

    /** The same URL requests, as the event detail screen names them. */
    val openUrl get() = openUrls

    /** A checklist task was marked done. */
    val completedEvents = MutableLiveData<Event<Boolean>>()

    /** Guests were added to the guest list. */
    val guestListUpdated = MutableLiveData<Event<Boolean>>()

    /** The same events, as the event detail screen names them when the guest form chain ends. */
    val selectionCancelled get() = guestListUpdated

    /** The same events, as the checklist screen names them. */
    val taskChanged get() = completedEvents

    /** Pages asking, through the JavaScript bridge, for the ObneVio layer (event, data, extra). */
    val showObneVioEvent = MutableLiveData<Event<Triple<String?, String?, String?>>>()

    /** Snack bars pages ask for through the JavaScript bridge, each serialized as JSON. */
    val showSnackBarEvent = MutableLiveData<Event<String>>()

    /** Toasts a page asks for through the JavaScript bridge. */
    val toastEvent = MutableLiveData<Event<ToastConfig>>()

    /** A page told the app, through the JavaScript bridge, that it closed itself. */
    val pageClosedEvent = MutableLiveData<Event<Boolean>>()
    val initPlannerEvent = MutableLiveData<Event<Boolean>>()
    val plannerEvent = MutableLiveData<Event<Boolean>>()

    private val retryState = MutableLiveData<Event<Boolean>>()

    /** Whether a retry of a failed load is in progress. */
    fun booleanEvent() = retryState

    /** A screen asks the main screen to show or hide its loading state. */
    val loadingState = MutableLiveData<Event<Boolean>>()

    /** A screen asks the main screen to refresh. */
    val refreshEvent = MutableLiveData<Event<Boolean>>()

    /** The same requests, as the pending-guests dialog names them after guests were answered. */
    fun refreshGuestListEvent() = refreshEvent

    /** The same requests, as the event detail screen names them when it comes back on top. */
    val refresh get() = refreshEvent

    /** A search term chosen on the vendors hub. */
    val searchEvent = MutableLiveData<Event<String>>()

    /** Tracking events (JSON) from the log-in dialog of a native screen. */
    val jsonEvents = MutableLiveData<Event<String>>()

    /** Post-signup layers (JSON) the log-in dialog of a native screen asks for. */
    val nameEvents = MutableLiveData<Event<String>>()

    /** The user logged out. */
    val loggedOutEvent = MutableLiveData<Event<Boolean>>()

    /** The user's session is ready after a log-in. */
    val sessionReadyEvent = MutableLiveData<Event<Boolean>>()

    /** Posted by the location permission screen's answer when no permission in it was refused (`checkPermissionsResult` is true on a refusal). */
    val locationPermissionDeniedEvent = MutableLiveData<Event<Boolean>>()

    private val pageFlags = MutableLiveData<Event<Pair<Boolean, Boolean>>>()

    /** Flags a page reported: partner tracking enabled, new dashboard. */
    fun flags() = pageFlags

    /** Pages that failed to load, each an HTTP call summary serialized as JSON. */
    val errorEvents = MutableLiveData<Event<String>>()

    /** A web screen asks to be closed. */
    val closeEvents = MutableLiveData<Event<Boolean>>()

    /** A screen came back on top after a deeper screen closed. */
    val returnFromScreen = MutableLiveData<Event<Boolean>>()

    /** A screen's snack bar was shown, and later dismissed. */
    val snackbarShown = MutableLiveData<Event<Boolean>>()
    val snackbarDismissed = MutableLiveData<Event<Boolean>>()

    /** The contacts picked for import, as a JSON array; null or empty when none were picked. */
    val importedContacts = MutableLiveData<Event<JSONArray?>>()

    /** The answer to the contacts permission request. */
    val readContactsPermission = MutableLiveData<Event<Boolean>>()

    /** Image picking for a screen's cover: the permission answers, the picked image, the camera shot and the crop. */
    val cameraPermissionEvent = MutableLiveData<Event<Boolean>>()
    val storagePermissionEvent = MutableLiveData<Event<Boolean>>()
    val imageIntentEvent = MutableLiveData<Event<Intent>>()
    val cameraResultEvent = MutableLiveData<Event<Boolean>>()
    val cropResultEvent = MutableLiveData<Event<Intent?>>()

    /** The soft keyboard was shown (true) or hidden. */
    val keyboardVisibilityEvent = MutableLiveData<Event<Boolean>>()
}

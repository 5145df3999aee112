package sharedevents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.toast.Event

/**
 * One-shot events an open conversation shares with the activity that hosts it: requests to the
 * screen (reload, close its dialog, hide the keyboard, open a picker) and the screen's own
 * entering and leaving.
 */
class SharedEvents : ViewModel() {
    private val reloadConversation = MutableLiveData<Event<Boolean>>()
    private val closeDialog = MutableLiveData<Event<Boolean>>()
    private val hideKeyboard = MutableLiveData<Event<Boolean>>()
    private val openCamera = MutableLiveData<Event<Boolean>>()
    private val openGallery = MutableLiveData<Event<Boolean>>()
    private val openFilePicker = MutableLiveData<Event<Boolean>>()
    private val enterConversation = MutableLiveData<Event<Boolean>>()
    private val exitConversation = MutableLiveData<Event<Boolean>>()

    fun reloadConversationEvent() = reloadConversation
    fun closeDialogEvent() = closeDialog
    fun hideKeyboardEvent() = hideKeyboard
    fun openCameraEvent() = openCamera
    fun openGalleryEvent() = openGallery
    fun openFilePickerEvent() = openFilePicker
    fun enterConversationEvent() = enterConversation
    fun exitConversationEvent() = exitConversation
}

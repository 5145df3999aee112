package events

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event

/**
 * App-wide events that screens observe; one instance lives in the Koin root scope.
 */
class SharedEvents {
    private val httpErrors = MutableLiveData<Event<String>>()

    /** Failed HTTP calls, each serialized as JSON. */
    fun httpErrorEvents() = httpErrors
}

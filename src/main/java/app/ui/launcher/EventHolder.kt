/*
 * Gives subclasses one observable stream of UiState values, each wrapped in an Event.
 */
package app.ui.launcher

import app.listupdate.MutableStateLiveData
import app.ui.toast.Event

abstract class EventHolder {
    val events = MutableStateLiveData<Event<UiState>>()
}

/*
 * Sets Event(true) on the main view model's enabledEvent, whatever flag value arrives.
 */
package app.homescreen2

import app.ui.toast.Event

internal class FirstFlagSetHandler(private val fragment: HomeScreenFragment) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        fragment.mainViewModel.enabledEvent.value = Event(true)
    }
}

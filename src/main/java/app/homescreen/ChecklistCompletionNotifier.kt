/*
 * Posts the checklist's button URL as a secondary message event on the main view model, but only
 * when its flag is true.
 */
package app.homescreen

import app.ui.toast.Event
import checklist3.ChecklistEntity

internal class ChecklistCompletionNotifier(
    private val fragment: HomeFragment,
    private val checklist: ChecklistEntity
) : () -> Unit {

    override fun invoke() {
        with(fragment.mainViewModel) {
            // A null flag counts as false, so nothing is posted.
            if (flagData.value == true) {
                secondaryMessageEvent.postValue(Event(checklist.buttonUrl))
            }
        }
    }
}

/*
 * States of the event form flow: idle, form info received, event created with its id, or form
 * closed.
 */
package app.guestlist.settings

import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo

sealed class EventFormResult {
    object EventFormIdle : EventFormResult()

    data class ReceivedFormInfo(val form: EventFormInfo) : EventFormResult()

    data class CreatedEvent(val id: Int) : EventFormResult()

    object EventFormClosed : EventFormResult()
}

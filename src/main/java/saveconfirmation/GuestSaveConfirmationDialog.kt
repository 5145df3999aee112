package saveconfirmation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.wellavik.planner.R

/**
 * Asked before adding guests to an event that still has guests not added: the confirm action
 * keeps them as they are, the other choice goes on to add guests.
 */
class GuestSaveConfirmationDialog : DialogFragment() {

    companion object {
        fun newInstance(eventId: Int, onAddGuests: () -> Unit) = GuestSaveConfirmationDialog().apply {
            this.eventId = eventId
            this.onAddGuests = onAddGuests
        }
    }

    var eventId: Int = -1
        private set
    private var onAddGuests: (() -> Unit)? = null
    private var onConfirmAction: (() -> Unit)? = null

    fun setOnConfirmAction(listener: () -> Unit) {
        onConfirmAction = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.guests_not_added_message)
            .setPositiveButton(R.string.guests_not_added_confirm) { _, _ -> onConfirmAction?.invoke() }
            .setNegativeButton(R.string.add_guest) { _, _ -> onAddGuests?.invoke() }
            .create()
}

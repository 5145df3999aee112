package addanother

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import guestlist.R

/**
 * Asked after a guest is saved: [onAnswer] gets true to add another guest, false when done.
 * [onClose] runs whenever the dialog goes away, after either answer.
 */
class AddAnotherGuestDialog : DialogFragment() {
    private var onAnswer: ((Boolean) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.planner_guestlist_add_another_title)
            .setMessage(R.string.planner_guestlist_add_another_message)
            .setPositiveButton(R.string.planner_guestlist_add_another_yes) { _, _ -> onAnswer?.invoke(true) }
            .setNegativeButton(R.string.planner_guestlist_add_another_no) { _, _ -> onAnswer?.invoke(false) }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    companion object {
        fun newInstance(onAnswer: (Boolean) -> Unit, onClose: () -> Unit) = AddAnotherGuestDialog().apply {
            this.onAnswer = onAnswer
            this.onClose = onClose
        }
    }
}

/*
 * Builds an AlertDialog from the title and message stored in the fragment arguments. Its accept
 * and sign-in buttons call the callbacks handed to newInstance.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import onboarding.R

/**
 * Shows the conditions of registering. Accepting closes it; the sign-in button leads to the log-in
 * form instead.
 */
class RegisterConditionsDialog : DialogFragment() {

    class Input(val title: String, val message: String)

    companion object {
        fun newInstance(
            input: Input,
            onAccepted: (() -> Unit)?,
            onSignIn: (() -> Unit)?,
        ): RegisterConditionsDialog = RegisterConditionsDialog().apply {
            // Title and message go into arguments, which the fragment keeps across recreation;
            // onCreateDialog reads them back under the same keys.
            arguments = bundleOf("title" to input.title, "message" to input.message)
            this.onAccepted = onAccepted
            this.onSignIn = onSignIn
        }
    }

    /**
     * Set only by newInstance. While a callback is null, its button just closes the dialog.
     */
    private var onAccepted: (() -> Unit)? = null
    private var onSignIn: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString("title"))
            .setMessage(arguments?.getString("message"))
            .setPositiveButton(R.string.accept) { _, _ -> onAccepted?.invoke() }
            .setNegativeButton(R.string.onboarding_dialog_sign_in) { _, _ -> onSignIn?.invoke() }
            .create()
}

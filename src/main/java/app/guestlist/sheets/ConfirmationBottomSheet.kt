/*
 * Dialog fragment with a toolbar and one action button that tells a callback whether the user
 * confirmed. Instances come from create, which stores the dismiss callback and an optional action
 * callback. onViewCreated wires the back and action buttons and then runs the action callback.
 */
package app.guestlist.sheets

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.toolbar.ToolbarDialogFragment
import app.ui.binding.ButtonToolbarScreenBinding
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

class ConfirmationBottomSheet : ToolbarDialogFragment() {

    private var binding: ButtonToolbarScreenBinding? = null
    /**
     * Set only by the action button and read in onDismiss.
     */
    private var confirmed = false
    private var onDismiss: ((Boolean) -> Unit)? = null
    private var onAction: (() -> Unit)? = null

    override fun shouldExpandAppBar() = false

    private val appBar: AppBarLayout? by lazy { binding?.appBar }

    override fun getAppBarLayout(): AppBarLayout? {
        return appBar
    }

    /**
     * Reports the result however the sheet is dismissed. confirmed stays false unless the action button set it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // The caller hears the result before the base class handles the dismissal.
        this.onDismiss?.invoke(confirmed)
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ButtonToolbarScreenBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Dropped so the fragment keeps no views once they are destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupActionButton(it) }
        // Runs on each view creation, after both buttons are wired.
        onAction?.invoke()
    }

    private fun setupToolbar(binding: ButtonToolbarScreenBinding) {
        // Back closes without setting confirmed, so the callback gets false.
        setupToolbar(binding.toolbar, onBackClick = { dismiss() })
    }

    private fun setupActionButton(binding: ButtonToolbarScreenBinding) {
        setupToolbar(binding)
        binding.action.setSafeOnClickListener {
            // Set before dismiss so that onDismiss reads true.
            confirmed = true
            dismiss()
        }
    }

    companion object {
        /**
         * Both callbacks go straight onto the new instance; with no onAction, nothing extra runs
         * on view creation.
         */
        fun create(onDismiss: (Boolean) -> Unit, onAction: (() -> Unit)? = null): ConfirmationBottomSheet {
            return ConfirmationBottomSheet().apply {
                this.onDismiss = onDismiss
                this.onAction = onAction
            }
        }
    }
}

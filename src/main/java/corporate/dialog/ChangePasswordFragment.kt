/*
 * Shows a dialog where the user types a new password twice and saves it through the settings view
 * model, then reacts to that view model's view states. Loading and waiting states toggle a loader
 * over the form. Errors either switch to a no-connection message or mark both fields invalid.
 * Content states either close the dialog after running the callback from newInstance, or send the
 * entered password back to the view model.
 */
package corporate.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.attrs.R
import app.databinding.ChangePasswordBinding
import app.toolbar.ToolbarDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.state2.ListState
import app.state2.ActionState as SettingsState
import user.settings.ui.UserSettingsView
import user.settings.ui.UserSettingsViewModelImpl

class ChangePasswordFragment : ToolbarDialogFragment() {

    private val viewModel: UserSettingsView by viewModel<UserSettingsViewModelImpl>()
    /**
     * Set in onCreateView; every later use goes through a null check except the return right after
     * inflating.
     */
    private var binding: ChangePasswordBinding? = null
    /**
     * Callback from newInstance, run just before the dialog dismisses on an Archiving state.
     */
    private var dismissCallback: (() -> Unit)? = null
    private var fullScreen: Boolean = false
    /**
     * Lazy, so the value is read once on first access; if that happens before onCreateView sets
     * binding it stays null.
     */
    private val appBar: AppBarLayout? by lazy {
        binding?.appBarLayout
    }

    override fun shouldExpandAppBar(): Boolean = fullScreen

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ChangePasswordBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setupToolbar(it)
        }
        observeViewState()
    }

    private fun observeViewState() {
        viewModel.viewState.observe(viewLifecycleOwner) {
            // Content values must be a SettingsState, as the cast throws otherwise; Loading hides
            // the form behind the loader while Waiting keeps the form shown under it.
            when (it) {
                is ViewState.Content<*> -> dispatchEvent(it.value as SettingsState)
                is ViewState.Loading -> binding?.run {
                    clLoading.visible()
                    changePasswordLayout.gone()
                }
                is ViewState.Waiting -> binding?.run {
                    clLoading.visible()
                    changePasswordLayout.visible()
                }

                is ViewState.Error<*> -> showError(it.error)
                else -> {}
            }
        }
    }

    private fun setupToolbar(binding: ChangePasswordBinding) {
        binding.toolbar.run {
            setupToolbar(
                toolbar = this,
                onBackClick = {
                    context?.closeKeyboard()
                    dismiss()
                },
            )
            setSafeOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_save -> {
                        context?.closeKeyboard()
                        // Saving goes ahead only when both fields hold equal text; the password
                        // field's text is what is passed to the view model, and a mismatch only
                        // marks the confirmation field.
                        if (binding.passwordField.getText() == binding.confirmPasswordField.getText()) {
                            viewModel.showEmailError(binding.passwordField.getText().toString())
                        } else {
                            binding.confirmPasswordField.error =
                                getString(R.string.passwords_do_not_match)
                        }
                        true
                    }
                    else -> false
                }
            }
            // Password length limits shown to the user: 8 to 48 characters
            binding.description.setText(getString(R.string.password_requirements, 8, 48))
        }
    }

    private fun showError(error: Throwable) {
        // Only these two error types change the screen; any other Throwable leaves the view as it
        // is.
        when (error) {
            is ErrorResponse.NoInternet -> {
                val message: String = DonutWorryTrackingFormatter()
                    .formatNativeErrorMessage(
                        false,
                        ChangePasswordFragment::class.java.simpleName,
                        null,
                    )
                // Hides both the form and the loader so the no-connection message is the only
                // content left.
                binding?.run {
                    changePasswordLayout.gone()
                    clLoading.gone()
                    messageView.show(
                        true,
                        message,
                    )
                }
            }

            is ListState.Paging -> {
                // Marks both fields with the same invalid-password message.
                binding?.run {
                    val errorMessage = getString(R.string.invalid_password)
                    binding?.run {
                        confirmPasswordField.error = errorMessage
                        passwordField.error = errorMessage
                    }
                }
            }
        }
    }

    private fun dispatchEvent(it: SettingsState) {
        when (it) {
            is SettingsState.Archiving -> {
                // Runs the caller's callback first, then closes the dialog.
                this.dismissCallback?.invoke()
                dismiss()
            }
            is SettingsState.Archived -> {
                // Sends the current password text to showTitle; nothing is sent when binding or
                // the text is null.
                binding?.passwordField?.getText()?.let {
                    viewModel.showTitle(it)
                }
            }
            else -> {}
        }
    }

    override fun getAppBarLayout(): AppBarLayout? = appBar

    companion object Factory {

        /**
         * Creates the dialog with the callback to run when an Archiving state closes it.
         */
        fun newInstance(callback: () -> Unit) = ChangePasswordFragment().apply {
            dismissCallback = callback
        }
    }
}

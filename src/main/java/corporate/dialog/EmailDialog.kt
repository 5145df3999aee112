/*
 * Shows a toolbar dialog with one email field. The field is checked locally, and an address that
 * passes isEmail goes to the shared settings view model through showFirstMessage. The dialog then
 * follows the model's viewState: loading and waiting states switch the field and the loading
 * container, and errors go to handleError. A Content state carrying ActionState.Deleting passes
 * the field's current text to the onSubmit callback from Factory.create and then dismisses the
 * dialog. The binding is set in onCreateView, and the lazy app bar, the toolbar setup and the
 * observer all read it, so each of them depends on the view having been inflated.
 */
package corporate.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.attrs.R
import app.state2.ActionState
import app.state2.ListState
import app.toolbar.ToolbarDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import user.settings.databinding.EmailBinding
import user.settings.ui.UserSettingsView
import user.settings.ui.UserSettingsViewModelImpl

class EmailDialog : ToolbarDialogFragment() {

    private val viewModel: UserSettingsView by viewModel<UserSettingsViewModelImpl>()

    /**
     * Only Factory.create sets this; when it is null, a Deleting state still dismisses the dialog
     * but the email is passed nowhere.
     */
    private var onSubmit: ((String) -> Unit)? = null

    /**
     * The lazy value is read once and then cached, so it holds the app bar only if first read
     * after onCreateView has set binding; a read before that keeps null for good.
     */
    private val appBarLayoutLazy: AppBarLayout? by lazy {
        binding?.appBarLayout
    }

    override fun getAppBarLayout() = appBarLayoutLazy

    private var binding: EmailBinding? = null
    /**
     * The code here never sets this to true, so shouldExpandAppBar reports false.
     */
    private var canDismiss = false
    override fun shouldExpandAppBar() = canDismiss

    /**
     * Inflates without attaching to the container and keeps the binding so later callbacks can
     * reach the views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EmailBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run { setupToolbar(this) }
        observeState()
    }

    fun setupToolbar(binding: EmailBinding) {
        with(binding.toolbar) {
            setupToolbar(
                toolbar = this,
                onBackClick = {
                    context?.hideKeyboard(binding.emailEditEmail)
                    dismiss()
                }
            )
            setSafeOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_save -> {
                        context?.hideKeyboard(binding.emailEditEmail)
                        // The checks run in order: a valid address goes to the view model, an
                        // empty field gets the empty-input error, and anything else gets the
                        // invalid-format error; for example "abc" is non-empty but fails isEmail,
                        // so it shows email_invalid_error.
                        binding.emailEditEmail.getText().let { email ->
                            when {
                                email.isEmail() -> viewModel.showFirstMessage(email)
                                email.isEmpty() -> binding.emailEditEmail.error = this@EmailDialog.getString(R.string.email_empty_error)
                                else -> binding.emailEditEmail.error = this@EmailDialog.getString(R.string.email_invalid_error)
                            }
                        }
                        // Returning true marks the save item as handled; any other item returns
                        // false so its default handling can run.
                        true
                    }
                    else -> false
                }
            }
        }
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, so the branches
        // that touch the binding run only while a view exists.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content<*> ->
                    when (state.value) {
                        is ActionState.Deleting -> {
                            // The field is read when the Deleting state arrives, not when save was
                            // pressed; a null binding yields an empty string.
                            onSubmit?.invoke(binding?.emailEditEmail?.getText() ?: "")
                            dismiss()
                        }
                    }
                is ViewState.Loading ->
                    binding?.run {
                        emailEditEmail.gone()
                        clLoading.visible()
                    }
                is ViewState.Waiting ->
                    binding?.run {
                        emailEditEmail.visible()
                        clLoading.visible()
                    }
                is ViewState.Error<*> -> handleError(state.error)
                else -> {}
            }
        }
    }

    private fun handleError(error: Throwable) {
        when (error) {
            is ErrorResponse.NoInternet -> {
                // The formatter gets a false flag and this class's simple name, while
                // errorView.show below receives true with the resulting message.
                val message = DonutWorryTrackingFormatter()
                    .formatNativeErrorMessage(
                        false,
                        EmailDialog::class.java.simpleName,
                        null
                    )
                binding?.run {
                    emailEditEmail.gone()
                    clLoading.gone()
                    errorView.show(true, message)
                }
            }
            is ListState.Offline -> {
                binding?.run {
                    emailEditEmail.visible()
                    clLoading.gone()
                }
                // The entered address is passed as the format argument of email_error, and the
                // field stays visible so the user can correct it.
                binding?.emailEditEmail?.error = getString(R.string.email_error, binding?.emailEditEmail?.getText())
            }
        }
    }

    /**
     * Use create rather than the constructor, because only create sets onSubmit.
     */
    companion object Factory {
        fun create(
            onSubmit: ((email: String) -> Unit)?
        ) = EmailDialog().apply {
            this.onSubmit = onSubmit
        }
    }
}

/*
 * Shows a toolbar dialog with old and new password fields and sends both values to the settings
 * view model through showDialogMessage when save is pressed. The dialog then follows the model's
 * viewState. A Content state holding ActionState.Sent calls the onConfirm callback given to
 * Factory.create and dismisses the dialog. Loading and waiting states switch the scroll view and
 * the loading container, and errors replace the form with an error view. The binding lives from
 * onCreateView until onDestroy, and the listeners, the lazy app bar and the observer all read it
 * through null-safe access.
 */
package corporate.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.state2.ActionState
import app.toolbar.ToolbarDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import user.settings.databinding.ResetPasswordBinding
import user.settings.ui.UserSettingsView
import user.settings.ui.UserSettingsViewModelImpl

class ResetPasswordDialog : ToolbarDialogFragment() {

    private val viewModel: UserSettingsView by viewModel<UserSettingsViewModelImpl>()

    /**
     * Only Factory.create sets this; when it is null, a Sent state still dismisses the dialog.
     */
    private var onConfirm: (() -> Unit)? = null

    /**
     * The value is cached on first read, so reading it before onCreateView would keep null.
     */
    private val appBarLayoutLazy: AppBarLayout? by lazy {
        binding?.appBarLayout
    }

    override fun getAppBarLayout() = appBarLayoutLazy

    private var binding: ResetPasswordBinding? = null
    private var canDismiss = false
    override fun shouldExpandAppBar() = canDismiss

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ResetPasswordBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroy() {
        // Clearing the binding drops the view references; later observer branches use binding?.
        // and do nothing once it is null.
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindListeners also calls setupToolbar, so on this path the toolbar is configured
        // together with the field and button listeners.
        binding?.run { bindListeners(this) }
        observeState()
    }

    fun setupToolbar(binding: ResetPasswordBinding) {
        with(binding.toolbar) {
            setupToolbar(
                toolbar = this,
                onBackClick = {
                    context?.closeKeyboard()
                    dismiss()
                }
            )
        }
    }

    fun bindListeners(binding: ResetPasswordBinding) {
        setupToolbar(binding)
        // The button is enabled only while both password fields are filled in
        binding.editNewPassword.setOnTextChanged {
            // Both listeners compute the same condition, so typing in either field updates the
            // button; for example, a filled old field with an empty new one gives false.
            binding.btnSave.componentEnabled =
                binding.editNewPassword.getText().isNullOrEmpty().not() && binding.editOldPassword.getText().isNullOrEmpty().not()
        }
        binding.editOldPassword.setOnTextChanged {
            binding.btnSave.componentEnabled =
                binding.editNewPassword.getText().isNullOrEmpty().not() && binding.editOldPassword.getText().isNullOrEmpty().not()
        }
        // orEmpty turns a null text into an empty string before the values are sent, with the old
        // password first and the new one second.
        binding.btnSave.setSafeOnClickListener {
            viewModel.showDialogMessage(
                binding.editOldPassword.getText().orEmpty(),
                binding.editNewPassword.getText().orEmpty()
            )
        }
    }

    private fun observeState() {
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content<*> ->
                    when (state.value) {
                        is ActionState.Sent -> {
                            onConfirm?.invoke()
                            dismiss()
                        }
                    }
                is ViewState.Loading ->
                    binding?.run {
                        clLoading.visible()
                        scrollView.gone()
                    }
                is ViewState.Waiting ->
                    binding?.run {
                        clLoading.visible()
                        scrollView.visible()
                    }
                is ViewState.Error<*> -> {
                    // isOffline feeds the two calls in opposite ways: the formatter gets
                    // !isOffline and errorView.show gets isOffline, so a NoInternet error passes
                    // false then true, and any other error passes true then false.
                    val isOffline = state.error is ErrorResponse.NoInternet
                    val message = DonutWorryTrackingFormatter()
                        .formatNativeErrorMessage(
                            !isOffline,
                            this.javaClass.simpleName,
                            null
                        )
                    binding?.run {
                        scrollView.gone()
                        clLoading.gone()
                        errorView.show(isOffline, message)
                    }
                }
                else -> {}
            }
        }
    }

    companion object Factory {
        fun create(
            onConfirm: (() -> Unit)?
        ) = ResetPasswordDialog().apply {
            // This is the only place onConfirm is assigned, so build the dialog through create.
            this.onConfirm = onConfirm
        }
    }
}

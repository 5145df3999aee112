/*
 * A dialog with a toolbar that asks for an email address and checks it when the submit menu item
 * is pressed. A valid address goes to the view model's showSubtitle. The dialog then follows the
 * view model's viewState to choose between the scrolling form, a loading layout and an error view.
 * It closes itself and runs the dismiss callback once content arrives holding ActionState.Linked.
 * The callback is set only in create, so a dialog built any other way has none to run.
 */
package corporate.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.attrs.R
import app.state2.ActionState
import app.toolbar.ToolbarDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.PasswordRecoveryBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import user.settings.ui.UserSettingsView as UserSettingsViewModel
import user.settings.ui.UserSettingsViewModelImpl

class PasswordRecoveryDialog : ToolbarDialogFragment() {

    override fun shouldExpandAppBar() = false

    /**
     * Assigned in onCreateView and cleared in onDestroy. Every later use goes through ?. so a call
     * while it is null does nothing.
     */
    private var binding: PasswordRecoveryBinding? = null

    private val viewModel: UserSettingsViewModel by viewModel<UserSettingsViewModelImpl>()

    private var onDismissCallback: (() -> Unit)? = null

    private val appBar by lazy {
        binding?.appBar
    }

    /**
     * Gives the base class the binding's app bar through the lazily cached appBar.
     */
    override fun getAppBarLayout(): AppBarLayout? = appBar

    companion object {
        fun create(onDismiss: () -> Unit) = PasswordRecoveryDialog().also {
            it.onDismissCallback = onDismiss
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PasswordRecoveryBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupToolbar()
        observeViewState()
    }

    fun PasswordRecoveryBinding.setupToolbar(){
        setupToolbar(
            toolbar = toolbar,
            onBackClick = {
                toolbar.context?.closeKeyboard()
                dismiss()
            },
        )
        toolbar.setSafeOnMenuItemClickListener {
            // Only the submit item is handled. Returning true consumes the click, and false leaves
            // other items to other handlers.
            if (it.itemId == R.id.submit) {
                toolbar.context?.hideKeyboard(emailInput)
                // The email check runs first, so text is only tested for emptiness once it has
                // failed that check. Empty input "" gets the empty-email error, and input such as
                // "abc" gets the invalid-email error.
                emailInput.getText().let { text ->
                    if (text.isEmail()) {
                        viewModel.showSubtitle(text)
                    } else if (text.isEmpty()) {
                        emailInput.error = getString(R.string.error_empty_email)
                    } else {
                        emailInput.error = getString(R.string.error_invalid_email)
                    }
                }
                true
            } else {
                false
            }
        }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(viewLifecycleOwner) {
            when (it) {
                is ViewState.Content<*> -> {
                    binding?.apply {
                        scrollView.visible()
                        clLoading.gone()
                    }
                    // Only a Linked value closes the dialog. Any other content value keeps the
                    // form visible.
                    if (it.value is ActionState.Linked) {
                        onDismissCallback?.invoke()
                        dismiss()
                    }
                }
                is ViewState.Loading -> {
                    binding?.apply {
                        scrollView.gone()
                        clLoading.visible()
                    }
                }
                is ViewState.Waiting -> {
                    // Unlike Loading, Waiting shows the loading layout and the form together.
                    binding?.apply {
                        clLoading.visible()
                        scrollView.visible()
                    }
                }
                is ViewState.Error<*> -> {
                    // The NoInternet flag is passed negated to the formatter but passed unchanged
                    // to ceError.show.
                    val noInternet = it.error is ErrorResponse.NoInternet
                    val errorMsg = DonutWorryTrackingFormatter()
                        .formatNativeErrorMessage(!noInternet, javaClass.simpleName, null)
                    binding?.apply {
                        scrollView.gone()
                        clLoading.gone()
                        ceError.visible()
                        ceError.show(noInternet, errorMsg)
                    }
                }
                else -> {}
            }
        }
    }
}

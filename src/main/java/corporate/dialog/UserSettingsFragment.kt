/*
 * Shows a user's account settings inside a fragment. It inflates a view binding, connects clicks
 * and toggles to dialogs and view model calls, then observes the view model's state and asks it to
 * load. Loading shows the spinner, content dispatches the settings state to the views, and errors
 * go to the state view or a toast. Every method shares the binding, which exists only between
 * onCreateView and onDestroyView, so each reaches it through a null check.
 */
package corporate.dialog

import app.settings.accounts.AccountsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import bottomsheet.BaseBottomSheetDialog
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.FragmentUserSettingsBinding
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import app.state2.ListState
import app.state2.ActionState as SettingsState
import org.koin.androidx.viewmodel.ext.android.viewModel
import usersettings.R
import user.settings.ui.UserSettingsView as UserSettingsViewModel
import user.settings.ui.UserSettingsViewModelImpl

class UserSettingsFragment : Fragment() {

    /**
     * Holds the binding from onCreateView until onDestroyView. Callbacks that arrive after the
     * view is gone find null and do nothing.
     */
    private var binding: FragmentUserSettingsBinding? = null
    /**
     * Resolved lazily through Koin as the Impl class, but used only through the UserSettingsView
     * interface.
     */
    private val viewModel: UserSettingsViewModel by viewModel<UserSettingsViewModelImpl>()
    /**
     * Read again on each access. With no arguments or no "title" key it yields an empty string.
     */
    private val title: String get() = arguments?.getString("title").orEmpty()
    /**
     * Set only by the factory and passed unchanged to the deactivate dialog, so a fragment built
     * any other way passes null.
     */
    private var deactivateCallback: (() -> Unit)? = null

    private fun observeViewState() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. It must run
        // after onCreateView.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content<*> -> {
                    binding?.clLoading?.gone()
                    binding?.settingsLayout?.visible()
                    // The content value is cast unchecked to SettingsState; any other value type
                    // throws ClassCastException here.
                    dispatchState(state.value as SettingsState)
                }

                is ViewState.Loading -> {
                    binding?.clLoading?.visible()
                    binding?.settingsLayout?.gone()
                }

                is ViewState.Error<*> -> {
                    handleError(state.error)
                }
                else -> {}
            }
        }
    }

    /**
     * No internet calls formatNativeErrorMessage with false and stateView.show with true; other
     * non-refresh errors swap both flags.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is ErrorResponse.NoInternet -> {
                val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    false,
                    UserSettingsFragment::class.java.simpleName,
                    null
                )
                // Hides both the settings and the spinner so that only the state view remains.
                binding?.let {
                    it.settingsLayout.gone()
                    it.clLoading.gone()
                    it.stateView.show(true, message)
                }
            }

            else -> {
                // A refresh failure shows a toast; other errors replace the spinner with the state
                // view's message.
                when (e) {
                    is ListState.Refreshing -> {
                        showErrorToast()
                    }

                    else -> {
                        val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                            true,
                            UserSettingsFragment::class.java.simpleName,
                            null
                        )
                        binding?.let {
                            it.settingsLayout.gone()
                            it.clLoading.gone()
                            it.stateView.show(false, message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Muting binds the held settings into the views, and Muted starts another load. Any other
     * state leaves the views unchanged.
     */
    private fun dispatchState(state: SettingsState) {
        when (state) {
            is SettingsState.Muting -> {
                bindSettings(state)
            }

            is SettingsState.Muted -> {
                refreshSettings(state)
            }
            else -> {}
        }
    }

    /**
     * Reads the settings from the view model, not from state. Null settings give an empty email,
     * both toggles off and an empty account list.
     */
    fun bindSettings(state: SettingsState.Muting) {
        val binding = binding ?: return
        val settings = viewModel.settings
        with(settings) {
            binding.emailText.text = this?.email
            // A missing flag counts as off; for example, a null canReceiveMassiveWallMessages
            // leaves the toggle unchecked.
            binding.communityMessagesToggle.isChecked = this?.canReceiveMassiveWallMessages ?: false
            binding.publicCommunityToggle.isChecked =
                this?.canReceiveMessagesFromPublicCommunity ?: false
            val linkedAccounts = this?.linkedAccounts
            // Shown only when there are linked accounts; a list that is already visible is left
            // visible here.
            if (!linkedAccounts.isNullOrEmpty()) {
                binding.linkedAccountStatus.visible()
            }
        }
        // Each bind builds a new adapter over a mutable copy of the linked accounts, replacing the
        // previous one.
        val adapter =
            AccountsAdapter(settings?.linkedAccounts?.toMutableList() ?: mutableListOf())
        // An account with no id is reported to the view model as id 0.
        adapter.clickListener = { account ->
            viewModel.showSelectedOption(account.id ?: 0)
        }
        val manager = LinearLayoutManager(activity)
        binding.linkedAccountStatus.apply {
            // Tells RecyclerView that adapter changes won't change its size.
            setHasFixedSize(true)
            layoutManager = manager
            this.adapter = adapter
        }
    }

    fun refreshSettings(state: SettingsState.Muted) {
        // Runs the same load as onViewCreated, so a Muted state leads to a new Loading then
        // Content cycle.
        viewModel.onRetry()
    }

    private fun showErrorToast() {
        // The toast is attached to toastContainer, so without a live view it is skipped.
        val binding = binding ?: return
        GPToast.show(binding.toastContainer, GPToastType.Error, getString(R.string.user_settings_error))
    }

    /**
     * Used for the saved message after an email or password change.
     */
    private fun showCustomToast(message: String) {
        val binding = binding ?: return
        GPToast.show(
            binding.toastContainer,
            GPToastType.Custom(
                R.color.toast_background,
                R.color.toast_icon,
                0
            ),
            message
        )
    }

    /**
     * Handles three status strings; any other string changes no view. Only "linkAccount" forces
     * the linked account list visible.
     */
    fun updateLinkStatusViews(binding: FragmentUserSettingsBinding, status: String) {
        when (status) {
            "linkAccount" -> {
                binding.run {
                    requestStatusSettings.gone()
                    linkedAccountStatus.visible()
                    addAccount.visible()
                    addAccountImg.visible()
                }
            }

            "requestAccount" -> {
                binding.run {
                    requestStatusSettings.visible()
                    val linkedAccounts = viewModel.settings?.linkedAccounts
                    // A list that already holds accounts stays visible, so existing links remain
                    // shown while a request is pending.
                    if (linkedAccounts.isNullOrEmpty()) {
                        binding.linkedAccountStatus.gone()
                    }
                    addAccount.gone()
                    addAccountImg.gone()
                }
            }

            "noLinkAccount" -> {
                binding.run {
                    linkedAccountStatus.gone()
                    requestStatusSettings.gone()
                    addAccount.visible()
                    addAccountImg.visible()
                }
            }
        }
    }

    /**
     * Called once from onViewCreated with the freshly inflated binding. Each dialog is shown
     * through childFragmentManager, so it belongs to this fragment.
     */
    fun setupClickListeners(binding: FragmentUserSettingsBinding) {
        binding.deactivateAccountSettings.setSafeOnClickListener {
            ResetPasswordDialog.create(deactivateCallback)
                .show(childFragmentManager.beginTransaction(), ResetPasswordDialog::class.java.name)
        }

        binding.addAccount.setSafeOnClickListener {
            PasswordRecoveryDialog.create {
                // Goes through the field instead of the captured binding, so a callback after the
                // view is destroyed does nothing.
                this.binding?.let { binding ->
                    updateLinkStatusViews(binding, "requestAccount")
                }
            }
                .show(childFragmentManager.beginTransaction(), PasswordRecoveryDialog::class.java.name)
        }

        binding.changeEmailSettings.setSafeOnClickListener {
            EmailDialog.create {
                // Writes the text returned by the dialog straight into emailText, then confirms
                // with the saved toast.
                binding.emailText.text = it
                showCustomToast(getString(R.string.user_settings_saved))
            }.show(childFragmentManager.beginTransaction(), EmailDialog::class.java.name)
        }

        binding.changePasswordSettings.setSafeOnClickListener {
            ChangePasswordFragment.newInstance {
                showCustomToast(getString(R.string.user_settings_saved))
            }.show(childFragmentManager.beginTransaction(), ChangePasswordFragment::class.java.name)
        }

        // Each toggle sends an input that sets only its own flag in CommunityMessages.
        binding.communityMessagesToggle.setOnChangeStatus { status ->
            viewModel.updateCommunitySettings(
                input = ChangeUserCommunitySettingsInput(
                    communityMessages = ChangeUserCommunitySettingsInput.CommunityMessages(
                        userAllowsCommunityMessages = status
                    )
                )
            )
        }

        binding.publicCommunityToggle.setOnChangeStatus { status ->
            viewModel.updateCommunitySettings(
                input = ChangeUserCommunitySettingsInput(
                    communityMessages = ChangeUserCommunitySettingsInput.CommunityMessages(
                        userAllowsPublicCommunityMessages = status
                    )
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserSettingsBinding.inflate(inflater, container, false)
        // The assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so that no later callback reaches views that are being torn down.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (parentFragment as? BaseBottomSheetDialog)?.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired before observing and loading, so the first emitted state finds the
        // views ready.
        binding?.let { setupClickListeners(it) }
        observeViewState()
        viewModel.onRetry()
    }

    companion object Factory {
        /**
         * Builds the fragment with its title and the callback to hand to the deactivate dialog.
         */
        fun newInstance(title: String, deactivateCallback: (() -> Unit)?) =
            UserSettingsFragment().apply {
                // The title is kept in the arguments, which a fragment re-created by the system
                // gets back; the callback, which a Bundle can't hold, in a field of this instance only.
                arguments = bundleOf("title" to title)
                this.deactivateCallback = deactivateCallback
            }
    }
}

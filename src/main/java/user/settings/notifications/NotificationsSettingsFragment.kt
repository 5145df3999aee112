/*
 * Shows and edits a user's email and push notification preferences inside a settings screen. Once
 * the view exists, onViewCreated wires the toggle and button listeners, subscribes to the view
 * model's view state and asks the view model to load the settings. A Content state that carries
 * Idle makes the fragment read the settings back from the view model and set every toggle. Each
 * email toggle sends an update naming only its own field, while push toggles share one push input
 * that is sent whole. The binding exists only between onCreateView and onDestroyView, so every
 * later use goes through a null check.
 */
package user.settings.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.attrs.StringRes
import app.attrs.ToastColors
import app.state2.ErrorState
import app.state2.NotificationState
import app.usersettings.notifications.NotificationsSettingsViewModel
import app.usersettings.notifications.NotificationsSettingsViewModelImpl
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.openNotificationsSettings
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import corporate.dialog.EmailDialog
import databinding.FragmentNotificationsSettingsBinding
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import org.koin.androidx.viewmodel.ext.android.viewModel
import bottomsheet.BaseBottomSheetDialog

class NotificationsSettingsFragment: Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; toasts and view-state callbacks reach
     * it through a null check, so they do nothing once the view is gone.
     */
    private var binding: FragmentNotificationsSettingsBinding? = null
    private val viewModel: NotificationsSettingsViewModel by viewModel<NotificationsSettingsViewModelImpl>()

    /**
     * Set by newInstance and handed to the parent bottom sheet on every resume.
     */
    var title: String = ""

    companion object {
        fun newInstance(title: String) =
            NotificationsSettingsFragment().apply {
                this.title = title
            }
    }

    /**
     * Each listener builds a fresh EmailNotifications naming only the toggled field, so every
     * other field holds whatever default the constructor gives it, and nothing is carried over
     * between changes.
     */
    private fun setupEmailListeners(binding: FragmentNotificationsSettingsBinding) {
        binding.emailMessages.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveMessagesEmail = it
                )
            )
        }
        binding.emailDiscussionReplies.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveDiscussionRepliesEmail = it
                )
            )
        }
        binding.emailAddedAsFriend.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveAddedAsFriendEmail = it
                )
            )
        }
        binding.emailFriendAccepted.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveFriendAcceptedEmail = it
                )
            )
        }
        binding.emailDiscussionQuoted.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveDiscussionQuotedEmail = it
                )
            )
        }
        binding.emailOnboarding.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveOnboardingEmail = it
                )
            )
        }
        binding.emailNewsletter.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    newsletterSubscriptionCode = it
                )
            )
        }
        binding.emailOffers.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveOffersEmail = it
                )
            )
        }
        binding.emailTopDiscussions.setOnChangeStatus {
            saveEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    top5Discussions = it
                )
            )
        }
    }

    /**
     * The input is built once per setupViews call, so it outlives the individual toggle callbacks.
     */
    private fun setupPushListeners(binding: FragmentNotificationsSettingsBinding) {
        // One shared input collects every push toggle and is sent whole each time
        val pushNotifications = UpdateNotificationsSettingsInput.PushNotifications()
        // Because the object is shared, turning messages on and then replies off sends
        // messages=true in the first update and messages=true, replies=false in the second; fields
        // never toggled here keep constructor defaults, not the loaded values.
        binding.pushMessages.setOnChangeStatus {
            pushNotifications.canReceiveMessagesEmail = it
            savePushNotifications(pushNotifications)
        }
        binding.pushDiscussionReplies.setOnChangeStatus {
            pushNotifications.canReceiveDiscussionRepliesEmail = it
            savePushNotifications(pushNotifications)
        }
        binding.pushAddedAsFriend.setOnChangeStatus {
            pushNotifications.canReceiveAddedAsFriendEmail = it
            savePushNotifications(pushNotifications)
        }
        binding.pushFriendAccepted.setOnChangeStatus {
            pushNotifications.canReceiveFriendAcceptedEmail = it
            savePushNotifications(pushNotifications)
        }
        binding.pushDiscussionQuoted.setOnChangeStatus {
            pushNotifications.canReceiveDiscussionQuotedEmail = it
            savePushNotifications(pushNotifications)
        }
    }

    private fun setupViews(binding: FragmentNotificationsSettingsBinding) {
        // The system notification state is read once here; when notifications are on only the
        // description shows, and when they are off only the activation banner shows, never both.
        activity?.let {
            binding.appNotificationsDesc.visibleOrGone(it.areNotificationsEnabled())
            binding.activationBanner.activation.visibleOrGone(!it.areNotificationsEnabled())
        }
        binding.activationBanner.settingsButton.setSafeOnClickListener {
            activity?.openNotificationsSettings()
        }
        binding.changeEmail.setSafeOnClickListener {
            // The dialog's callback gets the new address, which is written straight into emailText
            // and confirmed with a toast; no view model call happens here.
            EmailDialog.create {
                binding.emailText.text = it
                showCustomToast(getString(StringRes.emailUpdatedText))
            }.show(childFragmentManager.beginTransaction(), EmailDialog::class.java.name)
        }
        setupEmailListeners(binding)
        setupPushListeners(binding)
    }

    private fun showGenericErrorToast() {
        // Toasts are drawn into toastContainer, so nothing shows when the binding has been
        // cleared.
        binding?.apply { GPToast.show(toastContainer, GPToastType.Error, getString(StringRes.genericErrorText)) }
    }

    private fun showCustomToast(text: String) {
        binding?.apply {
            GPToast.show(
                    toastContainer,
                    GPToastType.Custom(ToastColors.background, ToastColors.text, 0),
                    text
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentNotificationsSettingsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the old view hierarchy be released; the view-state observer
        // stops with viewLifecycleOwner at the same point.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Runs on every resume, so the parent sheet's title is reset whenever this page becomes
        // active again; the safe cast makes it a no-op under any other parent.
        super.onResume()
        (parentFragment as? BaseBottomSheetDialog)?.updateTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the observer and the load, so toggles are already wired
        // when the loaded values are written into them.
        binding?.apply {
            setupViews(this)
        }
        observeViewState()
        // Results do not come back from this call; they arrive later through the view-state
        // observer.
        viewModel.getNotifications()
    }

    private fun saveEmailNotifications(emailNotifications: UpdateNotificationsSettingsInput.EmailNotifications) {
        viewModel.updateNotifications(
            UpdateNotificationsSettingsInput(
                pushSettings = null,
                emailSettings = emailNotifications
            )
        )
    }

    private fun savePushNotifications(pushNotifications: UpdateNotificationsSettingsInput.PushNotifications) {
        viewModel.updateNotifications(
            UpdateNotificationsSettingsInput(
                pushSettings = pushNotifications
            )
        )
    }

    private fun observeViewState() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added on the next onViewCreated.
        viewModel.getViewState().observe(viewLifecycleOwner) {
            when (it) {
                is ViewState.Content<*> -> {
                    binding?.let { binding ->
                        binding.clLoading.gone()
                        binding.notificationsLayout.visible()
                    }
                    // Unchecked cast: a Content state whose value is not a NotificationState
                    // throws ClassCastException here.
                    handleState(it.value as NotificationState)
                }
                is ViewState.Loading -> {
                    binding?.let { binding ->
                        binding.clLoading.visible()
                        binding.notificationsLayout.gone()
                    }
                }
                is ViewState.Error<*> -> {
                   // Any other ViewState subtype is ignored and leaves the screen as it was.
                   showError(it.error)
                }
                else -> {}
            }
        }
    }

    private fun renderNotifications(state: NotificationState.Idle) {
        // Returns early without a view, so a late Idle state after onDestroyView changes nothing.
        val binding = binding ?: return
        // Values are pulled from the view model rather than from the state argument. When data is
        // null, emailText is set to null and every toggle below resolves to false through the
        // elvis fallbacks.
        val data = viewModel.getNotificationsSettings()
        val emailNotifications = data?.notifications?.email
        val pushNotifications = data?.notifications?.push

        with(binding) {
            emailText.text = data?.email
            // Each toggle needs every level present; a missing push, community or field all give
            // the same false as an explicit false.
            pushMessages.isChecked = pushNotifications?.community?.canReceiveMessagesEmail ?: false
            pushDiscussionReplies.isChecked = pushNotifications?.community?.canReceiveDiscussionRepliesEmail ?: false
            pushAddedAsFriend.isChecked = pushNotifications?.community?.canReceiveAddedAsFriendEmail ?: false
            pushFriendAccepted.isChecked = pushNotifications?.community?.canReceiveFriendAcceptedEmail ?: false
            pushDiscussionQuoted.isChecked = pushNotifications?.community?.canReceiveDiscussionQuotedEmail ?: false
            emailOnboarding.isChecked = emailNotifications?.updates?.canReceiveOnboardingEmail ?: false
            emailNewsletter.isChecked = emailNotifications?.newsletters?.newsletterSubscriptionCode ?: false
            emailOffers.isChecked = emailNotifications?.newsletters?.canReceiveOffersEmail ?: false
            emailTopDiscussions.isChecked = emailNotifications?.newsletters?.top5Discussions ?: false
            emailMessages.isChecked = emailNotifications?.community?.canReceiveMessagesEmail ?: false
            emailDiscussionReplies.isChecked = emailNotifications?.community?.canReceiveDiscussionRepliesEmail ?: false
            emailAddedAsFriend.isChecked = emailNotifications?.community?.canReceiveAddedAsFriendEmail ?: false
            emailFriendAccepted.isChecked = emailNotifications?.community?.canReceiveFriendAcceptedEmail ?: false
            emailDiscussionQuoted.isChecked = emailNotifications?.community?.canReceiveDiscussionQuotedEmail ?: false
        }
    }

    private fun handleState(state: NotificationState) {
        // Only Idle leads to a render; other NotificationState values leave the toggles untouched.
        when (state) {
            is NotificationState.Idle -> {
                renderNotifications(state)
            }
            else -> {}
        }
    }

    private fun showError(error: Throwable) {
        when (error) {
            is ErrorResponse.NoInternet -> {
                // The formatted message, tagged with this class's simple name, is what the error
                // view receives.
                val monitoringErrorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(false, NotificationsSettingsFragment::class.java.simpleName,null)
                binding?.apply {
                    // Content and spinner are both hidden so the error view is the only thing on
                    // screen.
                    notificationsLayout.gone()
                    clLoading.gone()
                    errorView.show(true, monitoringErrorMessage)
                }
            }
            is ErrorState.Server -> {
                // A server error leaves the current content visible and only shows a toast; error
                // types matching neither branch produce no UI change at all.
                showGenericErrorToast()
            }
        }
    }
}

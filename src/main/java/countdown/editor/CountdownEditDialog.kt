/*
 * Hosts a full-screen form for editing a countdown's date, start and end times and the two roles,
 * with its state held in three view models: EditProfileViewModel, the activity-shared
 * LauncherViewModel, and a HomeScreenViewModel passed in through create. onCreate checks that the
 * HomeScreenViewModel is set, links it into EditProfileViewModel and subscribes to its one-shot
 * events. Each event opens a matching date, time, role or confirmation dialog, and choices flow
 * back into EditProfileViewModel setters. The role observers copy role labels into the two text
 * fields, and dismissal resets the shared dismiss state.
 */
package countdown.editor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.coroutineScope
import app.flags.FeatureFlags
import app.homescreen2.HomeScreenViewModel
import app.imagepicker.ProfileImageType
import app.input.SoftKeyboardHelper
import app.resources.attrs.BR
import app.resources.attrs.LayoutIds
import resources.StringIds
import resources.StyleIds
import app.resources.attrs.ViewIds
import app.ui.launcher.BindingDialogFragment
import app.ui.launcher.LauncherViewModel
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Dialog used to edit the countdown parameters and the couple's roles.
 * Depends on a [HomeScreenViewModel] instance, which has to be provided through [create].
 */
class CountdownEditDialog : BindingDialogFragment<EditProfileViewModel>(), EditProfileAccessibility {

    /**
     * Factory of [CountdownEditDialog]
     */
    companion object Factory {

        /**
         * Expected to be instantiated via this factory in order to
         * provide the needed [HomeScreenViewModel] and other parameters
         *
         * @param hscVM ViewModel instance acting as the source of truth.
         * @param showPhotoSourceDialog Boolean value used to automatically ask for the cover photo once opened.
         *
         * @return Instance of the dialog ready to be interacted with.
         */
        fun create(hscVM: HomeScreenViewModel, showPhotoSourceDialog: Boolean): CountdownEditDialog {
            // The HomeScreenViewModel is set only here, so it must be set before onCreate runs,
            // which checks for it.
            return CountdownEditDialog().apply {
                this.hscVM = hscVM
                this.showPhotoSourceDialog = showPhotoSourceDialog
            }
        }
    }

    override val layoutId = LayoutIds.dialogCountdownEdit

    // Whether the cover photo dialog is requested once the view has been laid out
    private var showPhotoSourceDialog = false

    /**
     * Lets onStart pick a separate first-show window animation. Once cleared, it stays false for
     * this fragment instance.
     */
    private var firstStart = true

    /**
     * Fragment-scoped through Koin; onCreate gives it the same HomeScreenViewModel that this
     * dialog holds.
     */
    val countdownVM: EditProfileViewModel by viewModel()

    private val flagSystemManager: FeatureFlags by inject()

    /**
     * Shared with the host activity, so it outlives the dialog and is bound to the layout's
     * callbacks variable.
     */
    private val sharedVM: LauncherViewModel by sharedViewModel()

    private val photoPicker: SoftKeyboardHelper by inject()

    lateinit var hscVM: HomeScreenViewModel

    private var photoSourceDialog: AlertDialog? = null

    private var datePickerDialog: DatePickerDialog? = null

    /**
     * Reading this getter before hscVM is set throws, because it is lateinit.
     */
    override val viewModelMap: Map<Int, ViewModel>
        get() = mapOf(BR.actionHandler to countdownVM, BR.callbacks to sharedVM, BR.viewModel to hscVM)

    private fun observeViewModel() {
        // Each event is consumed once, so a repeated delivery of the same LiveData value does not
        // trigger the same action twice.
        hscVM.state.dismissState.observe(this) { it?.consume { dismiss() } }
        // The event's payload tells showRoleDialog which of the two roles is being edited.
        countdownVM.toggleEvent.observe(this) { event -> event?.consume { showRoleDialog(event.peekContent()) } }
        countdownVM.successEvent.observe(this) { it?.consume { showDatePicker() } }
        countdownVM.dismissEvent.observe(this) { it?.consume { showEndTimePicker() } }
        countdownVM.navigateEvent.observe(this) { it?.consume { showStartTimePicker() } }
        countdownVM.errorEvent.observe(this) { it?.consume { showConfirmDialog() } }

        // The takeIf skips setText when the field already shows the label. This stops an update
        // the user caused from rewriting their own text.
        countdownVM.hscVM.state.ownerRole.observe(this) {
            val roleLabel = it?.let { resolveRoleLabel(it) }
            view?.findViewById<EditText>(ViewIds.roleLabelInput)
                ?.takeIf { input -> input.text.toString() != roleLabel }
                ?.setText(roleLabel)
        }
        countdownVM.hscVM.state.partnerRole.observe(this) {
            // Same pattern as the owner role, applied to the partner role and the couple-name
            // field.
            val coupleName = it?.let { resolveRoleLabel(it) }
            view?.findViewById<EditText>(ViewIds.coupleNameInput)
                ?.takeIf { input -> input.text.toString() != coupleName }
                ?.setText(coupleName)
        }
    }

    private fun showConfirmDialog() {
        context?.let { ctx ->
            AlertDialog.Builder(ctx).apply {
                setTitle(StringIds.confirmTitle)
                setMessage(StringIds.confirmMessage)
                setPositiveButton(StringIds.confirmAccept) { listener, _ ->
                    listener.dismiss()
                    // Saving happens only when the user presses the positive button. Cancel only
                    // closes the prompt.
                    countdownVM.saveProfile()
                }
                setNegativeButton(StringIds.confirmCancel) { listener, _ -> listener.dismiss() }
            }.create().show()
        }
    }

    private fun showDatePicker() {
        // Guards against stacking a second date picker when the event fires while one is open.
        if (datePickerDialog?.isShowing != true) {
            context?.let { ctx ->
                datePickerDialog = DatePickerDialog(
                    ctx,
                    countdownVM,
                    (countdownVM.weddingDate.value ?: Calendar.getInstance()).get(Calendar.YEAR),
                    (countdownVM.weddingDate.value ?: Calendar.getInstance()).get(Calendar.MONTH),
                    (countdownVM.weddingDate.value ?: Calendar.getInstance()).get(Calendar.DAY_OF_MONTH)
                ).apply { show() }
            }
        }
    }

    private fun showStartTimePicker() {
        // Seeded from weddingEndTime, with 00:00 when unset. The chosen hour and minute go to
        // setWeddingEndClock.
        TimePickerDialog(
            context,
            { _, hourOfDay, minute -> countdownVM.setWeddingEndClock(hourOfDay, minute) },
            countdownVM.weddingEndTime.value?.get(Calendar.HOUR_OF_DAY) ?: 0,
            countdownVM.weddingEndTime.value?.get(Calendar.MINUTE) ?: 0,
            DateFormat.is24HourFormat(context)).show()
    }

    private fun showEndTimePicker() {
        // Seeded from weddingStartTime, with 00:00 when unset. The chosen hour and minute go to
        // setWeddingStartClock.
        TimePickerDialog(
            context,
            { _, hourOfDay, minute -> countdownVM.setWeddingStartClock(hourOfDay, minute) },
            countdownVM.weddingStartTime.value?.get(Calendar.HOUR_OF_DAY) ?: 0,
            countdownVM.weddingStartTime.value?.get(Calendar.MINUTE) ?: 0,
            DateFormat.is24HourFormat(context)).show()
    }

    private fun showRoleDialog(isCouple: Boolean) {
        // The flag switches between two options (couple, guest) and three options (bride, groom,
        // other). The tapped index is passed on as is: with the flag off, tapping the third item
        // sends 2.
        val roles = when (flagSystemManager.isRoleSelectionEnabled()) {
            true -> arrayOf(
                getString(StringIds.roleCouple),
                getString(StringIds.roleGuest)
            )
            false -> arrayOf(
                getString(StringIds.roleBride),
                getString(StringIds.roleGroom),
                getString(StringIds.roleOther)
            )
        }
        // The index preselected in the list comes from the view model, for whichever role isCouple
        // picks.
        val selected = countdownVM.getRoleTypeId(isCouple)
        // The dialog is kept in photoSourceDialog so that a second role list is not opened while
        // one is showing.
        if (photoSourceDialog?.isShowing != true) {
            context?.let {
                photoSourceDialog = AlertDialog.Builder(it)
                    .setSingleChoiceItems(roles, selected) { dialog, which ->
                        countdownVM.setPartnerRole(isCouple, which)
                        dialog.dismiss()
                    }
                    .create()
                    .apply { show() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.fullScreenDialog)
        // hscVM is unset when the fragment was built without create. In that case the dialog
        // closes instead of binding to missing state.
        if (::hscVM.isInitialized) {
            countdownVM.hscVM = hscVM
            observeViewModel()
        } else dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Resets the dismiss flag so that the next dialog does not receive a stale dismiss
        // request.
        hscVM.state.setDismissState(false)
    }

    override fun onStart() {
        super.onStart()
        // Widens the dialog window to the whole screen, which the full-screen style alone does not
        // do here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The entering animation is only used the first time the dialog is shown
        if (firstStart) {
            firstStart = false
            dialog?.window?.setWindowAnimations(StyleIds.firstStartAnimation)
        } else {
            dialog?.window?.setWindowAnimations(StyleIds.dialogAnimation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { photoPicker.attachTouchListeners(it, view) }
        view.findViewById<Countdown>(ViewIds.countdown)?.let { setCountdownClickListener(it) }

        // Posting delays the cover-photo request until the view is attached and past its current
        // frame, as the field comment requires.
        this.view?.post {
            if (showPhotoSourceDialog) {
                hscVM.showPendingDialog(ProfileImageType.COVER)
            }
        }

        // Binding starts last, after the listeners are set and the deferred request is queued.
        onBindViewLifecycle(view, lifecycle.coroutineScope)
    }

    // Scrolls the form so that the content below the clicked view becomes visible
    private fun scrollBelow(clickedView: View) {
        // Target is the bottom edge of the clicked view plus 48.toPx(). For example, y = 300,
        // height = 100 and a toPx result of 96 give 496.
        val scrollTo = (clickedView.y + clickedView.height + 48.toPx()).roundToInt()
        // Scrolls vertically only. Does nothing when the scroll view is not in the layout.
        view?.findViewById<ScrollView>(ViewIds.scrollView)?.scrollTo(0, scrollTo)
    }

    private fun setCountdownClickListener(countdown: Countdown) {
        countdown.setOnClickListener { clickedView -> scrollBelow(clickedView) }
    }

    /**
     * Maps each known role key to its string resource. Any other key, including one with different
     * letter case, gives null.
     */
    private fun resolveRoleLabel(role: String): String? = with(role) {
        when (this) {
            "bride" -> StringIds.roleBride
            "groom" -> StringIds.roleGroom
            "couple" -> StringIds.roleCouple
            "guest" -> StringIds.roleGuest
            "other" -> StringIds.roleOther
            else -> null
        }?.let { getString(it) }
    }
}

/*
 * Backs an edit-profile screen for wedding details. On construction it loads the profile through
 * GetEditProfileUseCase. It keeps the wedding date, start time and end time, with their display
 * text, in its own LiveData, and copies names, roles, avatars and venue into the shared state of
 * the HomeScreenViewModel in hscVM. UI setters write edits back into those same holders, and
 * saveProfile reads them, formats them as strings and sends them through UpdateProfileUseCase.
 * hscVM must be assigned before the loaded profile is delivered, and errors from both calls are
 * logged and surfaced through errorEvent.
 */
package countdown.editor

import app.ui.launcher.BaseViewModel
import android.app.Application
import android.app.DatePickerDialog
import android.graphics.Color
import android.widget.DatePicker
import androidx.lifecycle.MutableLiveData
import app.profile.usecase.GetEditProfileUseCase
import app.profile.usecase.UpdateProfileUseCase
import app.homescreen2.HomeScreenViewModel
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.ui.toast.Event
import logging.Logger
import app.resources.attrs.StringResources
import app.flags.FeatureFlags
import app.listupdate.MutableStateLiveData
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditProfileViewModel
    (
    app: Application,
    private val getEditProfileUseCase: GetEditProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    val flagSystemManager: FeatureFlags
) : BaseViewModel(app), DatePickerDialog.OnDateSetListener {
    // Kept to read the ISO language and country string resources that choose the locale for the
    // long date text.
    private val application = app
    // Must be set by the caller right after construction; nearly every method reads or writes
    // hscVM.state, and touching it earlier throws.
    lateinit var hscVM: HomeScreenViewModel
    val weddingDate = MutableLiveData<Calendar>()
    val weddingDateText = MutableLiveData<String>()
    val weddingStartTime = MutableLiveData<Calendar>()
    val weddingStartTimeText = MutableLiveData<String>()
    val weddingEndTime = MutableLiveData<Calendar>()
    val weddingEndTimeText = MutableLiveData<String>()
    private val isMarried = MutableLiveData<Boolean>()
    val toggleEvent = MutableStateLiveData<Event<Boolean>>()
    val successEvent = MutableStateLiveData<Event<Boolean>>()
    val dismissEvent = MutableStateLiveData<Event<Boolean>>()
    val navigateEvent = MutableStateLiveData<Event<Boolean>>()
    val errorEvent = MutableLiveData<Event<Boolean>>()

    // Shared by the load and save subscriptions, so the UI cannot tell which of the two failed.
    private val onError: (Throwable) -> Unit = {
        Logger.log(it.toString())
        errorEvent.value = Event(true)
    }

    init {
        loadProfile()
    }

    fun onGetProfileSuccess(profile: ProfileEntity) {
        weddingDate.value = profile.weddingDate
        // Passes updateTimes false so only the display text is produced and the loaded Calendar,
        // with its own time fields, stays in weddingDate.
        weddingDate.value?.let { setWeddingDate(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH), false) }
        weddingStartTime.value = profile.weddingStartTime
        weddingStartTime.value?.let { setWeddingStartTime(it) }
        weddingEndTime.value = profile.weddingEndTime
        weddingEndTime.value?.let { setWeddingEndTime(it) }
        isMarried.value = profile.isMarried
        hscVM.state.backgroundPhoto.value = profile.backgroundPhoto
        hscVM.state.ownerName.value = profile.ownerName
        hscVM.state.ownerRole.value = profile.ownerRole?.lowercase(Locale.getDefault())
        // The colour is parsed only when a hex value exists; otherwise the previously held colour
        // is left in place.
        if (profile.avatarPhotoOwner?.colorHex != null) {
            hscVM.state.ownerColor.value = Color.parseColor(profile.avatarPhotoOwner?.colorHex)
        }
        hscVM.state.ownerInitial.value = profile.avatarPhotoOwner?.initial
        hscVM.state.ownerPhotoUrl.value = profile.avatarPhotoOwner?.urlPhoto
        hscVM.state.partnerName.value = profile.partnerName
        hscVM.state.partnerRole.value = profile.partnerRole?.lowercase(Locale.getDefault())
        if (profile.avatarPhotoPartner?.colorHex != null) {
            hscVM.state.partnerColor.value = Color.parseColor(profile.avatarPhotoPartner?.colorHex)
        }
        hscVM.state.partnerInitial.value = profile.avatarPhotoPartner?.initial
        hscVM.state.partnerPhotoUrl.value = profile.avatarPhotoPartner?.urlPhoto
        hscVM.state.venueName.value = profile.venue?.name
        // An entity is built even when the profile has no venue, leaving id, name and listed flag
        // null, which saveProfile then sends as nulls.
        hscVM.state.venue.value =
            VendorSearchItemEntity(
                profile.venue?.id,
                profile.venue?.name,
                "",
                profile.venue?.listed
            )
        hscVM.state.venueCategoryId.value = profile.venue?.categoryId?.toString()
        hscVM.state.venueCategoryDescription.value = profile.venue?.categoryDescription
        hscVM.state.venueCategoryIcon.value = profile.venue?.categoryIcon
        hscVM.state.venueCategoryUrl.value = profile.venue?.categoryUrl
    }

    fun setPartnerName(name: CharSequence) {
        hscVM.state.partnerName.value = name.toString()
    }

    // room is the selected option index. With role selection enabled, 0 gives "couple" and 1 gives
    // "guest"; otherwise 0 gives "bride" and 1 gives "groom"; any other index gives "other". For
    // example, setPartnerRole(true, 1) with the flag off writes "groom" to partnerRole.
    fun setPartnerRole(isSecondPartner: Boolean, room: Int) {
        val newRole = if (flagSystemManager.isRoleSelectionEnabled()) {
            when (room) {
                0 -> "couple"
                1 -> "guest"
                else -> "other"
            }
        } else {
            when (room) {
                0 -> "bride"
                1 -> "groom"
                else -> "other"
            }
        }
        when (isSecondPartner) {
            true -> hscVM.state.partnerRole
            false -> hscVM.state.ownerRole
        }.value = newRole
    }

    fun saveProfile() {
        val ownerName = hscVM.state.ownerName.value
        // Roles are held lowercase after loading and uppercased with the root locale for the
        // request, so "bride" is sent as "BRIDE".
        val ownerRole = hscVM.state.ownerRole.value?.uppercase(Locale.ROOT)
        val partnerName = hscVM.state.partnerName.value
        val partnerRole = hscVM.state.partnerRole.value?.uppercase(Locale.ROOT)
        // Sent as yyyy/MM/dd; Calendar's zero-based month 0 is written as 01 because the MM
        // pattern is one-based.
        val weddingDateStr = weddingDate.value?.let {
            val formatter = SimpleDateFormat("yyyy/MM/dd")
            formatter.format(it.time)
        }
        // Only hour and minute are sent, in 24-hour form, so a time of 18:05 is sent as "18:05"
        // whatever date the Calendar carries.
        val weddingStartTimeStr = weddingStartTime.value?.let {
            val formatter = SimpleDateFormat("HH:mm")
            formatter.format(it.time)
        }
        val weddingEndTimeStr = weddingEndTime.value?.let {
            val formatter = SimpleDateFormat("HH:mm")
            formatter.format(it.time)
        }
        val venueId = hscVM.state.venue.value?.id
        val venueName = hscVM.state.venue.value?.name
        val isListedVendor = hscVM.state.venue.value?.listedVendor
        // Results are observed on the main thread so the success handler and onError can assign
        // LiveData values directly.
        val completable = updateProfileUseCase.updateProfile(
            ownerName,
            ownerRole,
            partnerName,
            partnerRole,
            weddingDateStr,
            weddingStartTimeStr,
            weddingEndTimeStr,
            venueId,
            venueName,
            isListedVendor
        ).observeOn(AndroidSchedulers.mainThread())
        disposables.add(completable.subscribe(::onUpdateProfileSuccess, onError))
    }

    // A false result does nothing: no error event is raised and the home screen is not reloaded.
    fun onUpdateProfileSuccess(result: Boolean) {
        if (result) {
            openPhotoPicker()
            hscVM.loadHome(true)
        }
    }

    fun setOwnerName(name: CharSequence) {
        hscVM.state.ownerName.value = name.toString()
    }

    // Each call adds another subscription, so repeated calls can deliver more than one profile
    // into the same holders.
    fun loadProfile() {
        val observable = getEditProfileUseCase.getProfile().observeOn(AndroidSchedulers.mainThread())
        disposables.add(observable.subscribe(::onGetProfileSuccess, onError))
    }

    // Starts from the current date and time, so only the hour and minute matter here; milliseconds
    // are not cleared, but saveProfile drops them.
    fun setWeddingEndClock(hour: Int, minute: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, minute)
        cal.set(Calendar.SECOND, 0)
        setWeddingEndTime(cal)
    }

    fun setWeddingEndTime(calendar: Calendar) {
        weddingEndTime.value = calendar
        updateTimeText(weddingEndTimeText, calendar)
    }

    // Built the same way as the end time; only the hour and minute survive into the saved HH:mm
    // string.
    fun setWeddingStartClock(hour: Int, minute: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, minute)
        cal.set(Calendar.SECOND, 0)
        setWeddingStartTime(cal)
    }

    fun setWeddingStartTime(calendar: Calendar) {
        weddingStartTime.value = calendar
        updateTimeText(weddingStartTimeText, calendar)
    }

    // month is zero-based, as in Calendar and DatePicker. The text uses the LONG style in the
    // locale named by the string resources, with its first character title-cased.
    fun setWeddingDate(year: Int, month: Int, day: Int, updateTimes: Boolean) {
        val calendar = Calendar.getInstance()
        // This sets only the date fields; hour, minute and second keep the current time until the
        // updateTimes branch clears them.
        calendar.set(year, month, day)

        val date = calendar.time
        val dateString = (
            DateFormat.getDateInstance(
                DateFormat.LONG,
                Locale(
                    application.resources.getString(StringResources.iso_language),
                    application.resources.getString(StringResources.iso_country)
                )
            ).format(date)
        ).replaceFirstChar { it.titlecase() }

        weddingDateText.value = dateString
        // Only picker selections replace weddingDate, truncated to midnight; the load path leaves
        // the stored Calendar untouched.
        if (updateTimes) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            weddingDate.value = calendar
        }
    }

    fun updateTimeText(timeText: MutableLiveData<String>, calendar: Calendar) {
        // Uses the device's default locale, unlike the date text, which uses the resource-defined
        // locale.
        timeText.value = DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.time)
    }

    fun emitSuccessEvent() {
        successEvent.value = Event(true)
    }

    fun emitNavigateEvent() {
        navigateEvent.value = Event(true)
    }

    fun emitToggleEvent(isMarriedStatus: Boolean) {
        toggleEvent.value = Event(isMarriedStatus)
    }

    fun emitDismissEvent() {
        dismissEvent.value = Event(true)
    }

    // A date picked in the dialog is both displayed and stored, unlike the load path.
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        setWeddingDate(year, month, dayOfMonth, true)
    }

    fun closeScreen() {
        hscVM.state.setDismissState(true)
    }

    fun openPhotoPicker() {
        hscVM.state.photoPickerEvent.value = Event(true)
    }

    // Maps a stored role back to an option index, the reverse of setPartnerRole. Both label sets
    // are matched whatever the flag says, so "groom" gives 1 and "couple" gives 0. A null role
    // fails every equals check and falls to the else branch.
    fun getRoleTypeId(isSecondPartner: Boolean): Int {
        val role = when (isSecondPartner) {
            true -> hscVM.state.partnerRole
            false -> hscVM.state.ownerRole
        }
        return when {
            role.value.equals("couple", ignoreCase = true) -> 0
            role.value.equals("guest", ignoreCase = true) -> 1
            role.value.equals("bride", ignoreCase = true) -> 0
            role.value.equals("groom", ignoreCase = true) -> 1
            // Unrecognised role: first option when role selection is enabled, otherwise "other"
            else -> if (flagSystemManager.isRoleSelectionEnabled()) {
                0
            } else {
                2
            }
        }
    }

    companion object
}

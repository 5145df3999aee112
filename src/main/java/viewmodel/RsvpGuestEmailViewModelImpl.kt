/*
 * Backs the guest form with RxJava. showContent fetches the served form and the country list. It
 * maps the form entity into FormInfo and pushes the editable guest and the events onto the
 * GuestFormStore's subjects. Later actions read the editable guest back from that store, so
 * saving, checking and unlinking do nothing (or only request close) until the form has arrived.
 * Every request goes through run, which schedules it on the store's Disposer, turns a failure into
 * a form error and registers the subscription so onCleared can dispose it.
 */
package viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import app.countries.GetCountryListUseCase
import app.guest.form.GuestFormRepository
import app.guest.save.SaveGuestSource
import app.guest.unlink.GuestUnlinkUseCase
import app.guestlist.emailview.RsvpGuestEmailView
import app.rx.Disposer
import app.website.error.GuestFormStore
import app.website.error.WebsiteError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.google.gson.JsonElement
import guest.status.GuestStatusSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoWeltaNix

/**
 * The guest form's view model: loads the served form for [guestId] (a new guest when null), and
 * saves, removes or unlinks the guest through the guest list's use cases. Everything the form shows
 * goes out on [interactor].
 */
internal class RsvpGuestEmailViewModelImpl(
    private val parentGuestId: Int?,
    private val guestId: Int?,
    private val groupId: Int?,
    private val eventId: Int?,
    override val isEditable: Boolean,
    private val formRepository: GuestFormRepository,
    private val saveGuestSource: SaveGuestSource,
    private val unlinkUseCase: GuestUnlinkUseCase,
    private val guestStatusSource: GuestStatusSource,
    private val getCountryList: GetCountryListUseCase,
) : ViewModel(), RsvpGuestEmailView {

    /**
     * The store the form observes; its manager also supplies the schedulers and disposables that
     * run uses.
     */
    override val interactor = GuestFormStore()
    /**
     * Filled in place by showContent and cleared first, so a retry does not add the countries
     * twice.
     */
    override val countries = mutableListOf<Country>()
    /**
     * The last loaded form; newGuest and findGroupSize read its group list, which is the default
     * FormInfo() until the form arrives.
     */
    override var response: FormInfo = FormInfo()
    override var guestCount: Int? = null
    /**
     * Set by showGuestEntry and read by email only as a fallback.
     */
    private var guestEmail: String? = null

    private val rx: Disposer get() = interactor.manager
    /**
     * Null while the store holds no current guest, which is the case before the form has loaded.
     */
    private val editable: FormInfoGuestEditable? get() = interactor.data.currentEditableGuest.value

    /**
     * The guest's own e-mail wins; a guest whose e-mail is null falls back to guestEmail, and with
     * neither the result is "".
     */
    override val email: String get() = editable?.email ?: guestEmail.orEmpty()

    /**
     * An empty address fails before the pattern is tried, so "" is never valid.
     */
    override val isEmailValid: Boolean
        get() = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    override fun setLoadingVisible(visible: Boolean) = interactor.state.loading.onNext(visible)

    override fun hideLoading() = setLoadingVisible(false)

    override fun showContent() {
        // Loading stays on until the form arrives; a failure of either request also hides it
        // through fail.
        setLoadingVisible(true)
        // The served guest becomes the current one; with none, a new guest is built from the
        // constructor's group and event.
        run(formRepository.fetchGuestForm(guestId, NewGuestFormEntity::class)) { form ->
            response = form.toFormInfo()
            interactor.data.currentEditableGuest.onNext(response.guest ?: newGuest())
            interactor.data.eventList.onNext(response.eventList)
            hideLoading()
        }
        // The country list is fetched alongside the form, not after it.
        run(getCountryList(Country::class)) { countries.apply { clear(); addAll(it) } }
    }

    override fun retry() = showContent()

    /**
     * Only stores the values; nothing is pushed to the form.
     */
    override fun showGuestEntry(count: Int, email: String) {
        guestCount = count
        guestEmail = email
    }

    /** Saves the guest: a name is required and a typed e-mail must be an address. */
    override fun showSaveError() {
        // Without a loaded guest nothing happens.
        val guest = editable ?: return
        // Missing parts are skipped: name "Ana" and no last name give "Ana"; both missing give ""
        // and the name error.
        val fullName = listOfNotNull(guest.name, guest.lastName).joinToString(" ").trim()
        when {
            fullName.isEmpty() -> interactor.state.error.onNext(WebsiteError.Name())
            // The address is checked only when the guest has one; "ana@" raises emailError, and no
            // address at all saves without one.
            !guest.email.isNullOrEmpty() && !isEmailValid -> interactor.state.emailError.onNext(Unit)
            else -> {
                // Only the checked events' ids are sent; a missing status is sent as 0.
                val input = SaveGuestInput(
                    fullName = fullName,
                    statusId = guest.status ?: 0,
                    addEzRsvpFlowFlag = false,
                    eventIds = guest.eventList.orEmpty().filter { it.checked }.map { it.id },
                    groupId = guest.groupId,
                    email = guest.email,
                )
                val id = guest.id
                setLoadingVisible(true)
                // A guest without an id is new and is created; otherwise the stored guest is
                // updated.
                val save = if (id == null) {
                    saveGuestSource.saveGuest(input, FormInfoGuest::class)
                } else {
                    saveGuestSource.updateGuest(id, input, FormInfoGuest::class)
                }
                // Other failures than no connection go out as NotSaved; the saved guest goes out
                // on completed.
                run(save, { WebsiteError.NotSaved(it) }) { interactor.state.completed.onNext(it) }
            }
        }
    }

    /** Removes the guest from the list. */
    override fun showGuestList() {
        // A guest without an id only requests close, with Unit; otherwise checkGuest runs and its
        // result is what requestClose receives.
        val id = editable?.id ?: return interactor.state.requestClose.onNext(Unit)
        setLoadingVisible(true)
        run(guestStatusSource.checkGuest(id), { WebsiteError.NotDeleted(it) }) {
            interactor.state.requestClose.onNext(it)
        }
    }

    override fun finishUnlink() {
        val id = editable?.id ?: return
        setLoadingVisible(true)
        // Without a parent id the guest's own id is passed as both arguments.
        run(unlinkUseCase.unlink(id, parentGuestId ?: id), { WebsiteError.NotUnlinked(it) }) {
            interactor.state.completed.onNext(it)
        }
    }

    /**
     * Returns the id of the first group whose name matches ignoring case, for example "family"
     * against "Family"; null when none matches.
     */
    override fun findGroupSize(groupName: String): Int? =
        response.groupList.firstOrNull { it.name.equals(groupName, ignoreCase = true) }?.id

    /**
     * The error text is not used; the form always gets WebsiteError.Email.
     */
    override fun showEmailError(error: String) = interactor.state.error.onNext(WebsiteError.Email())

    /** The group picked in the form; the "none" row (-1) leaves the guest without a group. */
    override fun updateSelector(selectorType: Int, name: String?) {
        editable?.apply {
            // With (3, "Friends") the guest gets group 3 named "Friends"; with (-1, "Friends")
            // both are cleared, yet "Friends" still goes to information.group below.
            groupId = selectorType.takeIf { it != -1 }
            groupName = name.takeIf { groupId != null }
        }
        // This runs even when there is no current guest.
        interactor.information.group.onNext(name.orEmpty())
    }

    /**
     * With eventId 5 only event 5 is attached, at status 0; with no eventId every served event is.
     */
    private fun newGuest() = FormInfoGuestEditable(
        groupId = groupId,
        groupName = response.groupList.firstOrNull { it.id == groupId }?.name,
        eventList = response.eventList.filter { eventId == null || it.id == eventId }
            .map { FormInfoGuestEditable.Event(it.id, status = 0) },
    )

    /**
     * The guest's group name is looked up in the served groups by the guest's group id.
     */
    private fun NewGuestFormEntity.toFormInfo() = FormInfo(
        guest = guest?.toEditable(groups.firstOrNull { it.id == guest.groupId }?.name),
        groupList = groups.map { FormInfo.Group(it.id, it.name) }.toMutableList(),
        eventList = events.mapNotNull { event ->
            val info = event.eventInfo?.asJsonObject ?: return@mapNotNull null
            // Missing settings make both flags false.
            val settings = event.settings?.asJsonObject
            FormInfoWeltaNix(
                id = info.get("id").asInt,
                title = info.get("title")?.asString.orEmpty(),
                hasLists = true,
                hasMenus = settings.flag("isMenuEnabled"),
                hasTables = settings.flag("isTableEnabled"),
            )
        },
    )

    /**
     * True only when the field exists, is not JSON null and holds true.
     */
    private fun com.google.gson.JsonObject?.flag(name: String): Boolean =
        this?.get(name)?.takeUnless(JsonElement::isJsonNull)?.asBoolean == true

    /**
     * A guest with a parent counts as related; the table, menu and list selections carry only
     * their ids, with no name.
     */
    private fun GuestInfoEntity.toEditable(group: String?) = FormInfoGuestEditable(
        id = id,
        name = name,
        lastName = surname,
        email = email,
        phone = phone,
        groupId = groupId,
        groupName = group,
        status = statusId,
        isRelatedGuest = parentId != null,
        eventList = eventList.map {
            // Each served event keeps its status and any table, menu and list it had.
            FormInfoGuestEditable.Event(
                id = it.id,
                status = it.status,
                selectedTable = it.tableId?.let { id -> FormInfoGuestEditable.Selected(id, null) },
                selectedMenu = it.menuId?.let { id -> FormInfoGuestEditable.Selected(id, null) },
                selectedList = it.listId?.let { id -> FormInfoGuestEditable.Selected(id, null) },
            )
        },
    )

    /**
     * Runs [request] off the main thread and hands its value to [onSuccess] on it. A failure hides
     * the loading and goes out on the form's error: no connection as it is, any other error as
     * [toFormError] makes it.
     */
    private fun <T : Any> run(
        request: Single<Result<T, ErrorResponse>>,
        toFormError: (ErrorResponse) -> ErrorResponse = { it },
        onSuccess: (T) -> Unit,
    ) {
        // A Failure of NoInternet reaches fail unchanged; any other Failure, and any thrown error
        // wrapped as Unexpected, goes through toFormError first. The subscription is added to the
        // disposables so onCleared can end it.
        request.subscribeOn(rx.subscribeScheduler)
            .observeOn(rx.observeScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> onSuccess(result.value)
                    is Failure -> fail(result.error.let { if (it is ErrorResponse.NoInternet) it else toFormError(it) })
                }
            }, { fail(toFormError(ErrorResponse.Unexpected(it))) })
            .addTo(rx.disposables)
    }

    /**
     * Loading is hidden before the error goes out.
     */
    private fun fail(error: ErrorResponse) {
        hideLoading()
        interactor.state.error.onNext(error)
    }

    /**
     * Disposing the pending requests keeps their callbacks from running after the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        rx.disposables.dispose()
    }
}

package app.website.error

import com.bravatec.android.lib.base.classes.ErrorResponse
import disposables.Disposer
import disposables.RxViewModelDelegate
import guestlist.rsvp.adapter.BridaVexItem
import ko.a_2
import ko.b_2
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoWeltaNix
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestSuggestion
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormEventProperty

/**
 * Kotlin evaluates default arguments left to right, so the later sections are built from the
 * manager, data and state given earlier. A caller passing its own data or state also changes what
 * the default information and contact sections hold.
 */
class GuestFormStore(
    val manager: Disposer = RxViewModelDelegate(),
    val state: GuestFormStore.FormState = GuestFormStore.FormState(),
    val data: GuestFormStore.GuestDataState = GuestFormStore.GuestDataState(),
    val bridaVex: GuestFormStore.BridaVexState = GuestFormStore.BridaVexState(manager),
    val information: GuestFormStore.InformationState = GuestFormStore.InformationState(manager, data, state),
    val contact: GuestFormStore.ContactSection = GuestFormStore.ContactSection(
        manager,
        data.currentEditableGuest,
        state
    ),
    val inviteTo: GuestFormStore.InviteToState = GuestFormStore.InviteToState(manager)
) {

    class FormState(
        val loading: b_2<Boolean> = b_2.f0(),
        val error: b_2<ErrorResponse> = b_2.f0(),
        val completed: b_2<Any> = b_2.f0(),
        val requestClose: b_2<Any> = b_2.f0(),
        val trackNewGuest: b_2<Any> = b_2.f0(),
        var onNameChangeEnabled: Boolean = true
    )

    class GuestDataState(
        val currentEditableGuest: a_2<FormInfoGuestEditable> = a_2.f0(),
        val eventList: a_2<List<FormInfoWeltaNix>> = a_2.f0()
    )

    class BridaVexState(
        val manager: Disposer,
        val addItem: b_2<BridaVexItem> = b_2.f0(),
        val replaceItemList: b_2<List<BridaVexItem>> = b_2.f0(),
        val selectItem: b_2<Int> = b_2.f0(),
        val clickGuest: b_2<Int> = b_2.f0(),
        val clickAddGuest: b_2<Any> = b_2.f0()
    )

    class InformationState(
        val manager: Disposer,
        val data: GuestFormStore.GuestDataState,
        val state: GuestFormStore.FormState
    ) {
        /**
         * Each input is created on first read. Kotlin's default lazy is synchronized, so
         * concurrent readers get the same instance.
         */
        val titleInput: b_2<String> by lazy { b_2.f0<String>() }
        val firstNameInput: b_2<String> by lazy { b_2.f0<String>() }
        val nameInput: b_2<String> by lazy { b_2.f0<String>() }
        val noteInput: b_2<String> by lazy { b_2.f0<String>() }
        val countryInput: b_2<String> by lazy { b_2.f0<String>() }
        val emailInput: b_2<String> by lazy { b_2.f0<String>() }
        val lastNameInput: b_2<String> by lazy { b_2.f0<String>() }
        val companyInput: b_2<String> by lazy { b_2.f0<String>() }
        val phoneInput: b_2<String> by lazy { b_2.f0<String>() }
        val suggestions: b_2<List<FormInfoGuestSuggestion>> by lazy { b_2.f0<List<FormInfoGuestSuggestion>>() }
        val saveClicks: b_2<Any> by lazy { b_2.f0<Any>() }
    }

    class ContactSection(
        val manager: Disposer,
        val guest: a_2<FormInfoGuestEditable>,
        val state: GuestFormStore.FormState
    ) {
        val saveClicks: b_2<Any> by lazy { b_2.f0<Any>() }
        val nameText: b_2<String> by lazy { b_2.f0<String>() }
        val deleteClicks: b_2<Any> by lazy { b_2.f0<Any>() }
        val closeClicks: b_2<Any> by lazy { b_2.f0<Any>() }
        val countries: b_2<List<Country>> by lazy { b_2.f0<List<Country>>() }
        /**
         * This is a separate object from InformationState.phoneInput and has a different type.
         */
        val phoneInput: a_2<String> by lazy {
            a_2.f0<String>()
        }
    }

    /**
     * Unlike the other sections, this one takes only the manager and none of the shared data or
     * state.
     */
    class InviteToState(
        val manager: Disposer
    ) {
        val eventPairs: b_2<Pair<FormInfoWeltaNix, Boolean>> by lazy { b_2.f0<Pair<FormInfoWeltaNix, Boolean>>() }
        val eventProperty: b_2<FormEventProperty> by lazy { b_2.f0<FormEventProperty>() }
        val inviteProperty: b_2<FormEventProperty> by lazy { b_2.f0<FormEventProperty>() }
    }
}

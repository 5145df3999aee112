/*
 * Collects the Rx subjects through which a guest form's screens and logic exchange events and
 * state, split into sections for form status, guest data, the item list, information fields,
 * contact fields and event invitations. By default the bridaVex, information, contact and inviteTo
 * sections share one Disposer. The information and contact sections share one FormState. The
 * contact section reads the same currentEditableGuest subject that data holds. PublishSubjects
 * pass on only values emitted after a subscriber attaches, while BehaviorSubjects also replay
 * their latest value to new subscribers.
 */
package app.website.error

import com.bravatec.android.lib.base.classes.ErrorResponse
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import guestlist.rsvp.adapter.BridaVexItem
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoWeltaNix
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestSuggestion
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormEventProperty

/**
 * Kotlin lets a default argument refer to earlier parameters, so manager, state and data must stay
 * ahead of the sections built from them. If a caller passes its own manager, state or data, every
 * later section left at its default is built with that instance instead.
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

    /**
     * onNameChangeEnabled is a plain mutable flag rather than a subject, so changing it emits
     * nothing and readers only see it when they check it. Because the information and contact
     * sections hold the same instance by default, a change made through one is seen through the
     * other.
     */
    class FormState(
        val loading: PublishSubject<Boolean> = PublishSubject.create(),
        val error: PublishSubject<ErrorResponse> = PublishSubject.create(),
        val completed: PublishSubject<Any> = PublishSubject.create(),
        val requestClose: PublishSubject<Any> = PublishSubject.create(),
        val trackNewGuest: PublishSubject<Any> = PublishSubject.create(),
        val emailError: PublishSubject<Any> = PublishSubject.create(),
        var onNameChangeEnabled: Boolean = true
    )

    class GuestDataState(
        val currentEditableGuest: BehaviorSubject<FormInfoGuestEditable> = BehaviorSubject.create(),
        val eventList: BehaviorSubject<List<FormInfoWeltaNix>> = BehaviorSubject.create()
    )

    /**
     * These subjects are built eagerly as constructor defaults, unlike the lazily created subjects
     * in the other sections.
     */
    class BridaVexState(
        val manager: Disposer,
        val addItem: PublishSubject<BridaVexItem> = PublishSubject.create(),
        val replaceItemList: PublishSubject<List<BridaVexItem>> = PublishSubject.create(),
        val selectItem: PublishSubject<Int> = PublishSubject.create(),
        val clickGuest: PublishSubject<Int> = PublishSubject.create(),
        val clickAddGuest: PublishSubject<Any> = PublishSubject.create()
    )

    /**
     * Holds references to the shared data and state objects, so emissions and flag changes made
     * through them are the same ones the store and the contact section see.
     */
    class InformationState(
        val manager: Disposer,
        val data: GuestFormStore.GuestDataState,
        val state: GuestFormStore.FormState
    ) {
        /**
         * by lazy creates each subject on first access and returns that same instance afterwards,
         * so every caller subscribes to and emits on one subject.
         */
        val titleInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val firstNameInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val nameInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val noteInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val countryInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val emailInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val lastNameInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val companyInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val phoneInput: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val suggestions: PublishSubject<List<FormInfoGuestSuggestion>> by lazy { PublishSubject.create<List<FormInfoGuestSuggestion>>() }
        val saveClicks: PublishSubject<Any> by lazy { PublishSubject.create<Any>() }
        /** The labels of the group, age range and gender pickers, and a request to empty the name suggestions. */
        val group: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val ageRange: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val genderRange: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val clearSuggestionList: PublishSubject<Any> by lazy { PublishSubject.create<Any>() }
    }

    class ContactSection(
        val manager: Disposer,
        val guest: BehaviorSubject<FormInfoGuestEditable>,
        val state: GuestFormStore.FormState
    ) {
        val saveClicks: PublishSubject<Any> by lazy { PublishSubject.create<Any>() }
        val nameText: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val deleteClicks: PublishSubject<Any> by lazy { PublishSubject.create<Any>() }
        val closeClicks: PublishSubject<Any> by lazy { PublishSubject.create<Any>() }
        val countries: PublishSubject<List<Country>> by lazy { PublishSubject.create<List<Country>>() }
        /** The chosen country's and city's names, as their labels show them. */
        val country: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        val city: PublishSubject<String> by lazy { PublishSubject.create<String>() }
        /**
         * Unlike the PublishSubject phoneInput in the information section, this one replays the
         * last phone text to a subscriber that attaches after it was typed.
         */
        val phoneInput: BehaviorSubject<String> by lazy {
            BehaviorSubject.create<String>()
        }
    }

    class InviteToState(
        val manager: Disposer
    ) {
        val eventPairs: PublishSubject<Pair<FormInfoWeltaNix, Boolean>> by lazy { PublishSubject.create<Pair<FormInfoWeltaNix, Boolean>>() }
        /**
         * eventProperty and inviteProperty carry the same type but are separate subjects, so a
         * value sent on one never reaches subscribers of the other.
         */
        val eventProperty: PublishSubject<FormEventProperty> by lazy { PublishSubject.create<FormEventProperty>() }
        val inviteProperty: PublishSubject<FormEventProperty> by lazy { PublishSubject.create<FormEventProperty>() }
    }
}
